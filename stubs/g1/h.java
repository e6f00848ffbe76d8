// Stand-in for AndroidX ViewPager.OnPageChangeListener: a(int) is onPageSelected.
package g1;

public interface h {
    void a(int position);
}
