package com.google.googlejavaformat.java;

@javax.annotation.processing.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_JavaFormatterOptions_IA {}
