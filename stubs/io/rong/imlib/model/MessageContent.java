// Stand-in for the IM push service's SDK: the content of a message; a registered type is built from its wire bytes.
package io.rong.imlib.model;

public abstract class MessageContent {
}
