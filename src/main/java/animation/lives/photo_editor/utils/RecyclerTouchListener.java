/*
 * Turns single taps on RecyclerView rows into item clicks. A GestureDetector whose tap listener
 * accepts single-tap-up gets each intercepted event that lands on a child view, and a recognized
 * tap calls onItemClick with that view and its adapter position. No events are ever claimed, so
 * scrolling and the children's own touch handling carry on.
 */
package animation.lives.photo_editor.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final  OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // The short-circuit means the detector only sees events over a child while a listener is
        // set, so gestures that start outside a row are not tracked.
        if(childView != null && listener != null &&  gestureDetector.onTouchEvent(e)) {
            try
            {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view that
                // is not bound yet, and that value is passed on unchanged.
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }
            catch (Exception ex)
            {
                System.out.println( "EXERRROR"+ex.getMessage() );
            }


        }
        // Returning false keeps the RecyclerView from taking over the gesture, so onTouchEvent
        // here is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

}
