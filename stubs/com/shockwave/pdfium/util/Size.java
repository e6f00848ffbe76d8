// Compile-only stand-in for the pdfium page size (a width, b height).
package com.shockwave.pdfium.util;

public class Size {
    public int a, b;
}
