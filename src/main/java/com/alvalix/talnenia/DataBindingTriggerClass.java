/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvalix.talnenia;

public class DataBindingTriggerClass {
}
