/*
 * Drives the whole app under Robolectric. Each test launches MainActivity from the package's
 * launch intent, sometimes after writing saved lessons into shared preferences as Gson JSON. It
 * then reads rows, taps them with real touch events and inspects the slider dialog fragment, the
 * preferences and the log. The expectations assume three asset lessons, Cat, Dog and Bird, with
 * three, two and four steps. idle() follows each action so that work posted to the main looper has
 * run before anything is checked.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used to look up the launch intent, and to build the store addresses in the rate test.
     */
    private static final String PACKAGE = "cyrator.apptutorialdrawingcartooncharacters";
    /**
     * Fragment tag under which the open lesson slider is looked up.
     */
    private static final String SLIDER = "SlidersListTutorialDrawingCartoonCharactersFragment";

    private MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // Checks that the manifest names MainActivity as the launcher.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Robolectric's paused looper holds posted messages until told to run them; this runs
        // every one that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SAVE_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static ArrayList<ListTutorialDrawingCartoonCharacters> savedLessons() {
        return new Gson().fromJson(preferences().getString(MainActivity.KEY_SAVE_ARRAY_LIST, ""),
                new TypeToken<ArrayList<ListTutorialDrawingCartoonCharacters>>() {
                }.getType());
    }

    private static void save(ListTutorialDrawingCartoonCharacters... lessons) {
        // commit() writes synchronously, so an activity started right after reads the saved
        // lessons.
        preferences().edit().putString(MainActivity.KEY_SAVE_ARRAY_LIST, new Gson().toJson(Arrays.asList(lessons))).commit();
    }

    /**
     * Dog is the only favorite, so the favorites tab should list just Dog.
     */
    private static void saveCatAndFavoriteDog() {
        ListTutorialDrawingCartoonCharacters cat = new ListTutorialDrawingCartoonCharacters(0, "Cat", "");
        ListTutorialDrawingCartoonCharacters dog = new ListTutorialDrawingCartoonCharacters(1, "Dog", "");
        dog.setFavorite(true);
        save(cat, dog);
    }

    private static RecyclerView list(MainActivity activity, int tab) {
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        // Each tab's fragment holds its own RecyclerView; tab 0 lists all lessons and tab 1 the
        // favorites.
        return ((ViewPagerAdapter) viewPager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    private static List<String> names(RecyclerView recyclerView) {
        List<String> names = new ArrayList<>();
        // Reads the name of each attached row view in child order.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void selectTab(MainActivity activity, int tab) {
        TabLayout tabLayout = activity.findViewById(R.id.tablayout);
        tabLayout.getTabAt(tab).select();
        idle();
    }

    /** Taps the row at the given position, the way a finger does, and returns the slider it opens. */
    private static View tap(MainActivity activity, int tab, int position) {
        RecyclerView recyclerView = list(activity, tab);
        View row = recyclerView.getChildAt(position);
        // A second tap within the double-tap timeout is no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Touching the row's centre makes findChildViewUnder pick that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point counts as a single tap to a
        // GestureDetector.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The slider's view exists only once idle() has let the fragment transaction run.
        return slider(activity).getView();
    }

    private static DialogFragment slider(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SLIDER);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsToolbarTabsAndEveryLesson() {
        MainActivity activity = start();

        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.tablayout);
        assertEquals("All", tabLayout.getTabAt(0).getText());
        assertEquals("Favorites", tabLayout.getTabAt(1).getText());
        assertEquals(Arrays.asList("Cat", "Dog", "Bird"), names(list(activity, 0)));
        assertTrue(((ImageView) list(activity, 0).getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void savedStateIsMergedWithTheAssetAndSavedAgain() {
        // A saved Cat, marked favorite and holding five outdated steps, shows which saved fields
        // survive the merge with the asset.
        ListTutorialDrawingCartoonCharacters cat = new ListTutorialDrawingCartoonCharacters(0, "Cat", "old.png");
        cat.setFavorite(true);
        for (int i = 0; i < 5; i++) {
            cat.addDrawCartoonCharacter(new TutorialDrawingCartoonCharacters(i, "Old cat", "old.png", "old text"));
        }
        save(cat);

        start();

        ArrayList<ListTutorialDrawingCartoonCharacters> saved = savedLessons();
        // The favorite flag is kept, but the steps come from the asset: Cat ends with three steps,
        // not five, and step 1 carries the asset's name, image and text.
        assertEquals(3, saved.size());
        assertTrue(saved.get(0).isFavorite());
        assertEquals(3, saved.get(0).getTutorialDrawingCartoonCharacters().size());
        TutorialDrawingCartoonCharacters step = saved.get(0).getDrawCartoonCharacter(1);
        assertEquals("Cat", step.getName());
        assertEquals("file:///android_asset/images/cat_2.png", step.getImage());
        assertEquals("Add two pointed ears on top.", step.getContent());
        // Dog and Bird, absent from the save, are not favorites and get two and four steps.
        assertFalse(saved.get(1).isFavorite());
        assertEquals(2, saved.get(1).getTutorialDrawingCartoonCharacters().size());
        assertEquals(4, saved.get(2).getTutorialDrawingCartoonCharacters().size());
    }

    @Test
    public void favoritesTabListsFavoritesAndOpensTheRightLesson() {
        saveCatAndFavoriteDog();
        MainActivity activity = start();

        selectTab(activity, 1);

        assertEquals(Arrays.asList("Dog"), names(list(activity, 1)));
        View slider = tap(activity, 1, 0);
        assertEquals("Dog", ((Toolbar) slider.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void tapOpensTheLessonSlider() {
        MainActivity activity = start();

        View slider = tap(activity, 0, 2);

        assertEquals("Bird", ((Toolbar) slider.findViewById(R.id.toolbar)).getTitle());
        // Bird has four steps, so the counter reads page 1 of 4 on opening.
        assertEquals("4", text(slider, R.id.right_page));
        assertEquals("1", text(slider, R.id.left_page));
        assertEquals(4, ((ViewPager) slider.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void interstitialShowsOnceThenIsLoadedAgain() {
        MainActivity activity = start();

        tap(activity, 0, 0);
        slider(activity).dismiss();
        idle();
        tap(activity, 0, 1);

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            messages.add(item.msg);
        }
        assertEquals(Arrays.asList("The ad was shown.", "The ad was dismissed.", "The interstitial ad wasn't ready yet."), messages);
    }

    @Test
    public void textButtonShowsTheCurrentStepsContent() {
        MainActivity activity = start();
        View slider = tap(activity, 0, 0);
        ((ViewPager) slider.findViewById(R.id.viewpager)).setCurrentItem(1);

        slider.findViewById(R.id.buttonText).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add two pointed ears on top.", text(dialog.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void favoriteToggleMarksTheLessonAndIsSavedOnPause() {
        MainActivity activity = start();
        View slider = tap(activity, 0, 2);

        ((ToggleButton) slider.findViewById(R.id.button_favorite)).performClick();
        slider(activity).dismiss();
        idle();
        selectTab(activity, 1);

        assertEquals(Arrays.asList("Bird"), names(list(activity, 1)));
        assertTrue(savedLessons().get(2).isFavorite());
    }

    @Test
    public void lastPageIsRestoredAndNavigationButtonCloses() {
        MainActivity activity = start();
        View slider = tap(activity, 0, 0);
        ((ViewPager) slider.findViewById(R.id.viewpager)).setCurrentItem(2);
        Toolbar toolbar = slider.findViewById(R.id.toolbar);
        // Clicking every ImageButton child of the toolbar reaches its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertNull(slider(activity));

        slider = tap(activity, 0, 0);

        // Reopening Cat returns to page index 2, shown as page 3.
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("3", text(slider, R.id.left_page));

        // Stores page 5 for lesson index 1, Dog, which has only two steps; reopening Dog must
        // still show page 2, its last.
        preferences().edit().putInt("selectedLessonDrawings-1", 5).commit();
        slider(activity).dismiss();
        idle();
        slider = tap(activity, 0, 1);
        assertEquals("2", text(slider, R.id.left_page));
    }

    @Test
    public void killedProcessRestoresTheTabsAndTheOpenLesson() {
        saveCatAndFavoriteDog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        selectTab(controller.get(), 1);
        tap(controller.get(), 1, 0);
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle();

        View slider = slider(activity).getView();
        assertEquals("Dog", ((Toolbar) slider.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("Cat", "Dog", "Bird"), names(list(activity, 0)));
        assertEquals(Arrays.asList("Dog"), names(list(activity, 1)));
        ((ToggleButton) slider.findViewById(R.id.button_favorite)).performClick();
        slider(activity).dismiss();
        selectTab(activity, 0);
        selectTab(activity, 1);
        assertEquals(Arrays.asList(), names(list(activity, 1)));
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);

        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.rate)));
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.rate));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void policyOpensItsAddressOrDoesNothing() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);

        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.polisy)));
        assertEquals(Uri.parse(activity.getString(R.string.url_polisy)), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.polisy)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
