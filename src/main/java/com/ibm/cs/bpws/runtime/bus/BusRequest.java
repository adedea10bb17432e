package com.ibm.cs.bpws.runtime.bus;

/**
 * BusRequest class, this captures all activity requests made to the
 * BPWSBus class.
 */
abstract class BusRequest {
}
