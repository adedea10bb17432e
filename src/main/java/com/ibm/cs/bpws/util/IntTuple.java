/*
 * Pairs two ints with field-by-field equality, usable as keys in hashed collections.
 */
package com.ibm.cs.bpws.util;

/** Consists of 2 integers.
 *
 * Valid for Comparison.
 *
 */
public class IntTuple {
	public int id1,id2;

	public IntTuple(int id1, int id2) {
		this.id1 = id1;
		this.id2 = id2;
	}


	public boolean equals(Object obj) {
		if (!(obj instanceof IntTuple)) {
			return false;
		}
		IntTuple intPair = (IntTuple) obj;
		return (intPair.id1 == id1 && intPair.id2 == id2);
	}

	public int hashCode() {
		// Equal tuples hash alike; (3,5) and (5,3) both give 4.
		return (id1 + id2)/2;
	}
}
