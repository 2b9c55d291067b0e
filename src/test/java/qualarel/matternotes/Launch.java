package qualarel.matternotes;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher activity named by -Dlaunch (WelcomeActivity, the phone program, or
 * NotesActivityWear, the watch program) in Robolectric and prints the texts its screen shows.
 * Not a test: `mvn -q test -Dtest=Launch [-Dlaunch=NotesActivityWear]`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", "WelcomeActivity");
        Class<? extends Activity> start = Class.forName("qualarel.matternotes." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println(name + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
