/*
 * Builds the main screen, where two tabs over a ViewPager each show a RecyclerViewFragment backed
 * by one shared lesson list. At startup the lessons are read from a JSON asset and merged with the
 * copy saved as JSON in SharedPreferences, so favorite flags and saved steps carry over while
 * texts and images come from the asset. The merged list is saved back and then handed to both
 * fragments, so updateJsonLocall has to run before addFragmentToPageAdapter. The options menu
 * opens the store page or a policy URL.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private String TAG = MainActivity.class.getSimpleName();
    ViewPagerAdapter pagerAdapter;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    SharedPreferences sPreferences;
    /**
     * Shared lesson list: both tab fragments get this same reference, and fragments rebuilt by the
     * system read it back from this field.
     */
    ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters;
    /**
     * Preferences file also opened by SlidersListTutorialDrawingCartoonCharactersFragment, which
     * rewrites the list under KEY_SAVE_ARRAY_LIST in its onPause.
     */
    public static final String SAVE_PREF_NAME = "TutorialDrawingCartoonCharacters";
    public static final String KEY_SAVE_ARRAY_LIST = "keyAllTutorialDrawingCartoonCharacters";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The completion callback is empty, so nothing below depends on the ads SDK having
        // finished starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Must be set before updateJsonLocall, since reading and saving the lesson list both go
        // through it.
        sPreferences = getSharedPreferences(SAVE_PREF_NAME, MODE_PRIVATE);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);
        // Order matters: the list must exist before the fragments are built from it, and the pager
        // needs its adapter before setupWithViewPager creates tabs from the page titles.
        updateJsonLocall();
        addFragmentToPageAdapter();
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals(getString(R.string.favorites))) {
                } else {
                }
                // Tab positions follow the order fragments were added: 0 is all lessons, 1 is
                // favorites.
                pagerAdapter.updateRecyclerView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Tries the store app's market URI first; if no activity handles it, falls back to the
            // web page for the same package name.
            case R.id.rate:
                final String appName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    return true;
                }
                return true;
            case R.id.polisy:
                try {
                    // With no app to open the policy URL, the exception is caught and the click is
                    // still reported as handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_polisy))));
                } catch (ActivityNotFoundException anfe) {

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actionbar, menu);
        return true;
    }

    /**
     * Both fragments receive the same list instance, so a favorite flag changed through one is
     * visible to the other.
     */
    private void addFragmentToPageAdapter() {
        pagerAdapter.addFragment(RecyclerViewFragment.newInstance(false, listTutorialDrawingCartoonCharacters), getString(R.string.all));
        pagerAdapter.addFragment(RecyclerViewFragment.newInstance(true, listTutorialDrawingCartoonCharacters), getString(R.string.favorites));
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Rebuilds the lesson list from the asset array, merging in saved state per lesson, then saves
     * the result.
     */
    private void loaderJson(JSONArray jsonArray) {
        listTutorialDrawingCartoonCharacters = new ArrayList<>();
        ArrayList<ListTutorialDrawingCartoonCharacters> savedLessondDrawingCartoonCharacters = getSavedLessonsDrawing();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj;
            try {
                obj = jsonArray.getJSONObject(i);
                JSONArray drawingsArray = obj.getJSONArray("content_steps");
                // A lesson's id is its index in the asset array.
                ListTutorialDrawingCartoonCharacters lessonsDrawing = new ListTutorialDrawingCartoonCharacters(
                        i,
                        obj.getString("name"),
                        obj.getString("image")
                );


                // Saved lessons are matched by position i, not by name; asset lessons past the end
                // of the saved list get no saved state.
                if (savedLessondDrawingCartoonCharacters.size() != 0 && i < savedLessondDrawingCartoonCharacters.size()) {
                    // Saved steps are trimmed to the asset's step count first, e.g. 5 saved steps
                    // with 3 in the asset keeps the first 3.
                    lessonsDrawing.setTutorialDrawingCartoonCharacters(cutArray(drawingsArray.length(), savedLessondDrawingCartoonCharacters.get(i).getTutorialDrawingCartoonCharacters()));
                    lessonsDrawing.setFavorite(savedLessondDrawingCartoonCharacters.get(i).isFavorite());
                }

                for (int g = 0; g < drawingsArray.length(); g++) {
                    JSONObject objectLesonsDrawing = drawingsArray.getJSONObject(g);
                    TutorialDrawingCartoonCharacters dCartoonCharacter = new TutorialDrawingCartoonCharacters(
                            g,
                            lessonsDrawing.getName(),
                            objectLesonsDrawing.getString("image"),
                            objectLesonsDrawing.getString("content")
                    );

                    // indexOf relies on TutorialDrawingCartoonCharacters.equals to decide what
                    // counts as the same step. On a match, the saved object is kept and its name,
                    // image and text are refreshed from the asset; otherwise the asset step is
                    // appended.
                    int indexSavedLessonsDrawing = lessonsDrawing.getTutorialDrawingCartoonCharacters().indexOf(dCartoonCharacter);

                    if (indexSavedLessonsDrawing != -1) {
                        lessonsDrawing.getDrawCartoonCharacter(indexSavedLessonsDrawing).setName(dCartoonCharacter.getName());
                        lessonsDrawing.getDrawCartoonCharacter(indexSavedLessonsDrawing).setImage(dCartoonCharacter.getImage());
                        lessonsDrawing.getDrawCartoonCharacter(indexSavedLessonsDrawing).setContent(dCartoonCharacter.getContent());
                    } else {
                        lessonsDrawing.addDrawCartoonCharacter(dCartoonCharacter);
                    }
                }
                listTutorialDrawingCartoonCharacters.add(lessonsDrawing);

            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }
        }
        // The merged list is written back at once, so the saved copy matches the current asset
        // from then on.
        saveDataLearnCartoonCharacters(listTutorialDrawingCartoonCharacters);
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null when opening or reading fails.
     */
    private String readingJsonFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * If the text isn't a valid JSON array, the error is printed and loaderJson is skipped,
     * leaving the list as it was (null before any load).
     */
    public void updateJsonLocall() {
        String lessonsDrawingsCartoonCharacters = readingJsonFromAsset(getString(R.string.file_name_json));
        try {
            loaderJson(new JSONArray(lessonsDrawingsCartoonCharacters));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes entries from the end until at most maxLength remain; changes the passed list in
     * place and returns it, and shorter lists come back untouched.
     */
    private ArrayList<TutorialDrawingCartoonCharacters> cutArray(int maxLength, ArrayList<TutorialDrawingCartoonCharacters> savedLessonsDrawing) {
        while (savedLessonsDrawing.size() > maxLength) {
            savedLessonsDrawing.remove(savedLessonsDrawing.size() - 1);
        }
        return savedLessonsDrawing;
    }

    /**
     * Serializes the whole list with Gson; apply writes to disk asynchronously.
     */
    private void saveDataLearnCartoonCharacters(ArrayList<ListTutorialDrawingCartoonCharacters> listLessonsCartoonCharacters) {
        sPreferences.edit().putString(KEY_SAVE_ARRAY_LIST, new Gson().toJson(listLessonsCartoonCharacters)).apply();
        listTutorialDrawingCartoonCharacters = listLessonsCartoonCharacters;
    }

    /**
     * The TypeToken keeps the element type, so Gson rebuilds ListTutorialDrawingCartoonCharacters
     * objects rather than maps. With nothing saved, an empty list is returned.
     */
    private ArrayList<ListTutorialDrawingCartoonCharacters> getSavedLessonsDrawing() {
        ArrayList<ListTutorialDrawingCartoonCharacters> savedDrawingCartoonCharacters = new ArrayList<>();
        String js = sPreferences.getString(KEY_SAVE_ARRAY_LIST, "");
        Type type = new TypeToken<ArrayList<ListTutorialDrawingCartoonCharacters>>() {
        }.getType();

        if (!js.isEmpty()) {
            savedDrawingCartoonCharacters = new Gson().fromJson(js, type);
        }
        return savedDrawingCartoonCharacters;
    }
}
