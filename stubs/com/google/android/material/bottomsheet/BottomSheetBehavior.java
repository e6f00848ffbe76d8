// Stand-in for Material BottomSheetBehavior (compile-only).
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int z;
}
