/*
 * Holds a named variable's runtime state: a WSIF message and its message type, each set separately
 * with nothing checking that they match.
 */
package com.ibm.cs.bpws.runtime;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.util.WSIFDefaultMessage;

/**
 * Runtime class for Variable.
 */
public class VariableRT implements java.io.Serializable {
  String name;
  QName messageType;
  /**
   * Null until setMessage or clearMessage runs, so getMessage can return null.
   */
  WSIFMessage message;

  public VariableRT (String name) {
    this.name = name;
  }

  /**
   * Change the message in this variable so that it is empty.
   */
  public void clearMessage() {
    // Swaps in a new empty message rather than emptying the old one, so callers still holding the
    // previous message keep its contents.
    message = new WSIFDefaultMessage();
  }

  public WSIFMessage getMessage() {
    return message;
  }

  public QName getMessageType() {
    return messageType;
  }

  public String getName() {
    return name;
  }

  public void setMessage(WSIFMessage m) {
    runtimeLogger.debug("Variable " + name + " getting message " + m);
    message = m;
  }

  public void setMessageType(QName t) {
    messageType = t;
  }

  /**
   * Static, so all variables share it and it is not serialized with them.
   */
  static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
}
