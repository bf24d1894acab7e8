/*
 * Shows one tab's lesson list, with the favorites-only choice passed to the adapter as a flag, and
 * opens the step slideshow dialog for a tapped row. It keeps an interstitial ad at hand: each view
 * creation requests one, and a tap shows the ad when it is ready or requests a new one. Dismissal
 * or a failure drops the reference, so the tap after that loads again. The list is the activity's
 * shared instance, and a fragment the system rebuilt with an empty list takes the list and the
 * flag back from the activity and the arguments.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class RecyclerViewFragment extends Fragment {
    /**
     * Starts empty so onCreateView can tell a fragment built without newInstance.
     */
    private ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters = new ArrayList<>();
    private boolean isFavorite;
    private RecyclerView recyclerView;
    public static final String TAG = RecyclerViewFragment.class.getSimpleName();
    private TutorialDrawingCartoonCharactersAdapter tutorialDrawingCartoonCharactersAdapter;
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show or
     * load.
     */
    private InterstitialAd mInterstitialAd;

    public RecyclerViewFragment() {
    }


    /**
     * The flag is kept in the arguments too, as the fields are lost when the system restores the
     * fragment after the process was killed. setRetainInstance in onCreateView keeps this instance
     * across configuration changes.
     */
    static RecyclerViewFragment newInstance(boolean isFavorite, ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters) {
        RecyclerViewFragment recyclerViewFragment = new RecyclerViewFragment();
        recyclerViewFragment.isFavorite = isFavorite;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isFavorite", isFavorite);
        recyclerViewFragment.setArguments(arguments);
        recyclerViewFragment.listTutorialDrawingCartoonCharacters = listTutorialDrawingCartoonCharacters;
        return recyclerViewFragment;
    }

    /**
     * The result arrives later on the callback, so a tap before then finds no ad and requests
     * another.
     */
    public void  loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), this.getResources().getString(R.string.id_interstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // Drops the ad once it closes or fails to show, so each loaded
                        // interstitial is shown at most once.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // Each new view requests a fresh ad, and whichever load arrives last replaces the stored
        // one.
        loadAd();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        View view = inflater.inflate(R.layout.recyclerwiew_fragment, container, false);
        if (listTutorialDrawingCartoonCharacters.isEmpty()) {
            // Restored by the system after the process was killed: the list is the activity's
            // again and the flag comes from the arguments.
            listTutorialDrawingCartoonCharacters = ((MainActivity) getActivity()).listTutorialDrawingCartoonCharacters;
            isFavorite = getArguments().getBoolean("isFavorite");
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter decides from the flag which lessons of the shared list it shows.
        tutorialDrawingCartoonCharactersAdapter = new TutorialDrawingCartoonCharactersAdapter(getContext(), listTutorialDrawingCartoonCharacters, isFavorite);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(tutorialDrawingCartoonCharactersAdapter);
        // Positions are adapter rows. On the favorites tab a row indexes the favorites-only
        // subset, which the slideshow maps back to the full list with its own filtered copy.
        recyclerView.addOnItemTouchListener(new TutorialDrawingCartoonCharactersAdapter.RecyclerTouchListener(
                getContext(), recyclerView, new TutorialDrawingCartoonCharactersAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The slideshow opens whether or not an ad is ready; a ready ad is shown over the
                // activity at the same moment.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    loadAd();
                }
                SlidersListTutorialDrawingCartoonCharactersFragment drawingCartoonCharactersFragment =
                        SlidersListTutorialDrawingCartoonCharactersFragment.newInstance(listTutorialDrawingCartoonCharacters, position, isFavorite);
                // Uses the activity's fragment manager, so the dialog isn't tied to this tab
                // fragment.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                drawingCartoonCharactersFragment.show(ft, "SlidersListTutorialDrawingCartoonCharactersFragment");
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Re-filters the adapter from the shared list to pick up favorite changes; before the view is
     * created there is no adapter and the call does nothing.
     */
    public void updateIsFavotite() {
        if (tutorialDrawingCartoonCharactersAdapter != null) {
            tutorialDrawingCartoonCharactersAdapter.filterIsFavorite(listTutorialDrawingCartoonCharacters);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
