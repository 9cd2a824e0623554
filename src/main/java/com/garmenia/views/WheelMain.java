/*
 * An empty class: it declares no fields and no methods.
 */
package com.garmenia.views;

public class WheelMain {
}
