/*
 * An empty class: it declares no fields and no methods.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact;

public class IQ {
}
