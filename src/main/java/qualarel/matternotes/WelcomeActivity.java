/*
 * Runs a four-slide welcome pager with dot indicators on first launch or when started with the
 * "Tutorial" extra, and otherwise goes on to NotesActivity. PrefManager holds the first-launch
 * flag: the extra sets it, launchNotes clears it, and onDestroy calls commitChanges. Page changes
 * redraw the dots and switch the buttons between next and start.
 */
package qualarel.matternotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelcomeActivity extends android.support.v7.app.AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;
    private Button nextButton, skipButton;
    private PrefManager prefManager;
    private SlidePagerAdapter pagerAdapter;
    /**
     * Only page selection is handled; scroll events are ignored.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            addDots(position);

            // changing the next button text
            if (position == layouts.length - 1) {
                // last page: show the start text and hide skip
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                // still pages are left
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Rebuilds every dot on each call. All dots take the inactive color for the current page and
     * the current dot its active color, e.g. page 2 uses colorsInactive[2] and colorsActive[2], so
     * both arrays need at least one entry per layout.
     */
    private void addDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    //returns the page number i pages away from the current one
    private int getRelativeItem(int i) {
        // From page 3, getRelativeItem(+1) gives 4, which equals layouts.length and makes next
        // launch the notes screen.
        return viewPager.getCurrentItem() + i;
    }

    private void launchNotes() {
        // Clearing the flag makes later normal starts skip the slides.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, NotesActivity.class));
        finish();
    }

    private void makeStatusBarTransparent() {
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isTutorial = getIntent().getBooleanExtra("Tutorial", false);
        prefManager = new PrefManager(this);
        // Forcing the flag on makes the check below keep the activity open.
        if (isTutorial) prefManager.setFirstTimeLaunch(true);
        // Check before adding content to welcome screen
        if (!prefManager.isFirstTimeLaunch()) {
            launchNotes();
            // finish does not return from onCreate, so the setup below still runs before the
            // activity closes.
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // lay out the content behind the status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // layouts of all welcome screens
        layouts = new int[]{
                R.layout.slide_screen1,
                R.layout.slide_screen2,
                R.layout.slide_screen3,
                R.layout.slide_screen4};

        // The dots for page 0 are drawn here because the listener is attached later and only
        // reacts to page changes.
        addDots(0);

        makeStatusBarTransparent();

        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);

        // listener by which user can skip the tutorial
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNotes();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = getRelativeItem(+1);
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchNotes();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        prefManager.commitChanges();
        super.onDestroy();
    }

    /**
     * View pager adapter
     */
    public class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // The slide count follows the layouts array.
            return layouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates the layout for this position and adds it to the container; the returned
            // view is the key that isViewFromObject checks by identity and destroyItem removes.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }
}
