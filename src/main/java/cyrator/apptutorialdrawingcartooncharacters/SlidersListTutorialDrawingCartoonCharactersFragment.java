/*
 * Full-screen dialog that pages through one lesson's steps with a cube transition, shows a step's
 * text in a popup and toggles the lesson's favorite flag. The lesson is chosen by
 * selectedLessonDrawings, which on the favorites tab indexes a favorites-only copy and is mapped
 * to the full list by getSelectedLessonDrawings. The current page is kept per lesson in
 * SharedPreferences. onPause writes that page together with the whole lesson list under the key
 * MainActivity merges at startup.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SlidersListTutorialDrawingCartoonCharactersFragment extends DialogFragment {

    /**
     * Zero-based step on screen; restored from SAVEID, saved in onPause and read by the text
     * popup.
     */
    private int page = 0;
    /**
     * Index given by the caller: into the favorites copy when isFavorite, otherwise into the full
     * list.
     */
    private int selectedLessonDrawings = 0;
    private ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters = new ArrayList<>();
    /**
     * Snapshot of the favorite lessons, in full-list order, taken once in newInstance and not
     * refreshed when a flag changes later.
     */
    private ArrayList<ListTutorialDrawingCartoonCharacters> lessonDrawingsFavoriteCartoonCharacter = new ArrayList<>();
    private boolean isFavorite;
    private AdView mAdView;
    /**
     * Key for the saved page, built from the full-list index, e.g. lesson 4 uses
     * "selectedLessonDrawings-4".
     */
    private String SAVEID;
    private ArrayList<TutorialDrawingCartoonCharacters> tutorialDrawingCartoonCharacters;
    private SharedPreferences sharedPreferences;
    private TextView lblLeft;
    ToggleButton button_favorite;
    Animation anim_favorite;

    static SlidersListTutorialDrawingCartoonCharactersFragment newInstance(ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters,
                                                                           int selectedLessonDrawings, boolean isFavorite) {
        SlidersListTutorialDrawingCartoonCharactersFragment f = new SlidersListTutorialDrawingCartoonCharactersFragment();
        f.listTutorialDrawingCartoonCharacters = listTutorialDrawingCartoonCharacters;
        f.isFavorite = isFavorite;
        f.selectedLessonDrawings = selectedLessonDrawings;

        // Built before the arguments so the mapping below can use it, e.g. with lessons 2 and 5
        // favorite, the copy holds those two and tapped row 1 maps to 5.
        if (isFavorite) {
            f.lessonDrawingsFavoriteCartoonCharacter = new ArrayList<>();
            for (ListTutorialDrawingCartoonCharacters l : listTutorialDrawingCartoonCharacters) {
                if (l.isFavorite())
                    f.lessonDrawingsFavoriteCartoonCharacter.add(l);
            }
        }
        // The arguments outlive the process, and they hold the lesson's full-list index.
        Bundle arguments = new Bundle();
        arguments.putInt("selectedLessonDrawings", f.getSelectedLessonDrawings());
        f.setArguments(arguments);
        return f;
    }

    /**
     * Loads a banner into the adView of the inflated layout.
     */
    private void admobeCreate(View view) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file as MainActivity, so the list written in onPause is the one it
        // merges at startup.
        sharedPreferences = getActivity().getSharedPreferences(MainActivity.SAVE_PREF_NAME, Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.lessons_fragment, container, false);
        admobeCreate(view);
        if (listTutorialDrawingCartoonCharacters.isEmpty()) {
            // The system restored this dialog after the process was killed, so the fields set in
            // newInstance are gone: the list is the activity's again, and with isFavorite false
            // the index from the arguments is used as it is.
            listTutorialDrawingCartoonCharacters = ((MainActivity) getActivity()).listTutorialDrawingCartoonCharacters;
            selectedLessonDrawings = getArguments().getInt("selectedLessonDrawings");
        }
        // Built only after the lesson index is settled, including the restore case above.
        SAVEID = "selectedLessonDrawings-" + getSelectedLessonDrawings();
        // A lesson with no saved page starts at step 0.
        page = sharedPreferences.getInt(SAVEID, 0);
        tutorialDrawingCartoonCharacters = listTutorialDrawingCartoonCharacters.get(getSelectedLessonDrawings()).getTutorialDrawingCartoonCharacters();
        // A page saved before the asset lost steps opens on the last step that is left.
        page = Math.min(page, tutorialDrawingCartoonCharacters.size() - 1);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Each step carries its lesson's name, set in MainActivity.loaderJson, so the title is the
        // lesson name.
        toolbar.setTitle(tutorialDrawingCartoonCharacters.get(page).getName());
        ViewPager viewPage = view.findViewById(R.id.viewpager);
        // The true flag draws pages in reverse order, as the rotated cube faces need.
        viewPage.setPageTransformer(true, new CubeTransformer());
        // Shows the 1-based page number and is set only in onPageSelected.
        lblLeft = view.findViewById(R.id.left_page);
        Button buttonView = view.findViewById(R.id.buttonText);
        TextView lblRight = view.findViewById(R.id.right_page);
        // Total number of steps in this lesson.
        lblRight.setText(String.format("%d", tutorialDrawingCartoonCharacters.size()));
        // The popup reads page when it is clicked, so it shows the text of the step on screen.
        buttonView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              final Dialog dialog = new Dialog(getContext());
                                              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                              dialog.setContentView(R.layout.custom_dialog);
                                              TextView tvInfo = dialog.findViewById(R.id.text);
                                              tvInfo.setText(tutorialDrawingCartoonCharacters.get(page).getContent());
                                              dialog.show();
                                          }
                                      }
        );
        anim_favorite = createAnimateFavorite();
        button_favorite = view.findViewById(R.id.button_favorite);
        // Writes the flag straight into the shared lesson object, so the tabs see it; it reaches
        // disk only in onPause.
        button_favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.startAnimation(anim_favorite);
                listTutorialDrawingCartoonCharacters.get(getSelectedLessonDrawings()).setFavorite(isChecked);
            }
        });

        // Runs after the listener is attached, so when the saved flag differs from the button's
        // initial state the listener fires, sets the same value back and plays the animation.
        button_favorite.setChecked(listTutorialDrawingCartoonCharacters.get(getSelectedLessonDrawings()).isFavorite());
        viewPage.setAdapter(new MyViewPagerAdapter());
        // Added before setCurrentItem, so a jump to a saved page other than 0 reaches
        // onPageSelected and updates page and lblLeft; false skips the scroll animation.
        viewPage.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPage.setCurrentItem(page, false);
        return view;
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            page = position;
            lblLeft.setText(String.format("%d", page + 1));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Runs on every pause, not only on close, so page and favorite flags are kept even if the
     * process dies afterwards. The full list replaces the copy loaderJson saved.
     */
    @Override
    public void onPause() {
        super.onPause();
        sharedPreferences.edit().putInt(SAVEID, page).apply();
        sharedPreferences.edit().putString(MainActivity.KEY_SAVE_ARRAY_LIST, new Gson().toJson(listTutorialDrawingCartoonCharacters)).apply();
    }

    /**
     * Full-screen theme with no title bar; setRetainInstance keeps the fields from newInstance
     * across configuration changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setRetainInstance(true);
    }

    /**
     * With isFavorite, finds the selected favorite's position in the full list through indexOf,
     * e.g. a copy holding lessons 2 and 5 with selection 1 gives 5; otherwise the index is used as
     * it is.
     */
    private int getSelectedLessonDrawings() {
        if (isFavorite) {
            return listTutorialDrawingCartoonCharacters.indexOf(lessonDrawingsFavoriteCartoonCharacter.get(selectedLessonDrawings));
        }
        return selectedLessonDrawings;
    }

    /**
     * Bounce-scales the favorite button from 70% to full size over 500 ms, pivoting at 70% of its
     * width and height; fill-after keeps the final scale.
     */
    private Animation createAnimateFavorite() {
        float size = 0.7f;
        Animation anim = new ScaleAnimation(
                size, 1f,
                size, 1f,
                Animation.RELATIVE_TO_SELF, size,
                Animation.RELATIVE_TO_SELF, size
        );
        anim.setFillAfter(true);
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        return anim;
    }

    /**
     * One page per step, each only the step image; pages are inflated on demand and removed in
     * destroyItem.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.content_lessons_drawing_fragment, container, false);
            TutorialDrawingCartoonCharacters dCartoonCharacter = tutorialDrawingCartoonCharacters.get(position);
            ImageView imageViewPreview = view.findViewById(R.id.image_preview);
            // Glide shows a half-resolution thumbnail first and the no_image drawable until the
            // image arrives.
            Glide.with(getActivity()).load(dCartoonCharacter.getImage()).thumbnail(.5f).placeholder(R.drawable.no_image).into(imageViewPreview);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return tutorialDrawingCartoonCharacters.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so identity matches a page to its key.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
