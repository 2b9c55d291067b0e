/*
 * Checks WelcomeActivity. On a first start it shows four slides with one dot each. Next moves
 * through them, and on the last slide it becomes "Start" while Skip is hidden. Start or Skip opens
 * NotesActivity and finishes the welcome screen. Within one test, a later plain start opens the
 * list at once, because the first start recorded that the first launch is over. NotesActivity's
 * help menu reopens the slides through the intent it starts.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Both ways out of the welcome screen open NotesActivity and finish the welcome screen.
     */
    private static void assertOpensNotes(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartShowsTheSlidesUntilStartAndLaterStartsOpenTheList() {
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = first.get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        Button next = welcome.findViewById(R.id.btn_next);
        Button skip = welcome.findViewById(R.id.btn_skip);
        assertFalse(welcome.isFinishing());
        assertEquals(4, dots.getChildCount());

        // Three clicks from page 0 reach page 3, the last of the four.
        for (int page = 1; page < 4; page++) next.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());
        // The colour arrays are indexed by page: on page 3 the current dot takes active[3] and
        // every other dot inactive[3].
        int[] active = welcome.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = welcome.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(active[3], ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        assertEquals(inactive[3], ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        // Moving the pager directly also updates the button label and Skip, so they follow the
        // page shown rather than button clicks.
        pager.setCurrentItem(2);
        assertEquals("Next", next.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        pager.setCurrentItem(3);

        next.performClick();
        assertOpensNotes(welcome);
        first.pause().stop().destroy();

        // The second plain start finishes straight into the list, because the first start's Start
        // click ended the first launch.
        assertOpensNotes(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    @Test
    public void helpShowsTheSlidesAgainAndSkipLeavesThem() {
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        first.get().findViewById(R.id.btn_skip).performClick();
        assertOpensNotes(first.get());
        first.pause().stop().destroy();

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        shadowOf(notes).clickMenuItem(R.id.help);
        // The activity is built from the intent that help started, so the slides are shown even
        // after Skip has been used.
        WelcomeActivity tutorial = Robolectric.buildActivity(WelcomeActivity.class,
                shadowOf(notes).getNextStartedActivity()).setup().get();
        assertFalse(tutorial.isFinishing());
        assertEquals(4, ((LinearLayout) tutorial.findViewById(R.id.layoutDots)).getChildCount());
    }
}
