/*
 * Turns a selected pager index into its page name from CoverLayout.pages, then sets that page's
 * title and runs the timed title step for it.
 */
package app.cover;

public final class PageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
    public final CoverLayout owner;
    public PageChangeListener(CoverLayout page) {
        owner = page;
    }

    @Override
    public final void onPageSelected(int page) {
        com.bumptech.glide.CommonHelpers.logDebug("CoverView", "mOnPageChangeListener onPageSelected : index = " + page);
        CoverLayout coverView = this.owner;
        String s = (String) coverView.pages.get(page);
        coverView.setTitleForPage(s);
        coverView.showPageTitle(s);
    }
}
