package com.talnenia.marketplace;

// Intentionally empty.
public class DataBindingTriggerClass {
}
