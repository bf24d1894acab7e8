/*
 * Feeds lesson rows to a RecyclerView. The constructor copies the given lessons into the adapter's
 * own list through filterIsFavorite, dropping non-favorites when built for the favorites tab, and
 * onBindViewHolder fills each row's name and image from that copy. The copy is rebuilt only when
 * filterIsFavorite is called again, so a flag changed on a lesson shows up only after that call.
 * RecyclerTouchListener works beside the adapter and reports taps and long presses to a
 * ClickListener as adapter positions.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists every lesson, or only the favorites when isFavorite is set. A row shows the lesson's name
 * and image.
 */
public class TutorialDrawingCartoonCharactersAdapter extends RecyclerView.Adapter<TutorialDrawingCartoonCharactersAdapter.MyViewHolder> {
    private Context context;
    private boolean isFavorite;
    private ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters;

    public TutorialDrawingCartoonCharactersAdapter(Context context, ArrayList<ListTutorialDrawingCartoonCharacters> listTutorialDrawingCartoonCharacters, boolean isFavorite) {
        this.context = context;
        this.isFavorite = isFavorite;
        // isFavorite must be assigned before this call, because the filter reads it.
        filterIsFavorite(listTutorialDrawingCartoonCharacters);
    }

    /**
     * Rebuilds the shown rows from the given list, keeping only favorites in favorites mode.
     */
    public void filterIsFavorite(ArrayList<ListTutorialDrawingCartoonCharacters> listLessonsDrawing) {
        // Builds a new list instead of clearing the old one, so the caller's list is never changed
        // by filtering; the lesson objects themselves stay shared with it.
        listTutorialDrawingCartoonCharacters = new ArrayList<>();
        for (ListTutorialDrawingCartoonCharacters lessonsDrawing : listLessonsDrawing) {
            // Example: given Cat and a favorite Dog, the all-lessons adapter keeps both and the
            // favorites adapter keeps only Dog.
            if (!isFavorite || lessonsDrawing.isFavorite()) {
                listTutorialDrawingCartoonCharacters.add(lessonsDrawing);
            }
        }
        // Redraws every row, because which rows changed is not tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ListTutorialDrawingCartoonCharacters lessonsDrawing = listTutorialDrawingCartoonCharacters.get(position);
        holder.name.setText(lessonsDrawing.getName());
        // no_image shows while the lesson's image is loading.
        Glide.with(context).load(lessonsDrawing.getImage()).placeholder(R.drawable.no_image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return listTutorialDrawingCartoonCharacters.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        /**
         * Looks the views up once per row, so binding never searches the layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Positions come from getChildAdapterPosition, which gives RecyclerView.NO_POSITION (-1) for a
     * row not bound to the adapter.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap on a row into onClick and a long press into onLongClick, with the row's adapter
     * position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true on the lift of
                    // a single tap, which is how onInterceptTouchEvent tells a tap apart from
                    // other gestures.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is matched to the row under the press point; a press on empty
                    // space reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // The && stops at the null check, so events over no row are never fed to the detector.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps scrolling and
            // its rows still get their events.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
