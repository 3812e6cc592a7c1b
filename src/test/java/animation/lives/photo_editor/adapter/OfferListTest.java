/*
 * Builds a RecyclerView in a bare Activity with an ImageAdapter over copies of one Offer, then
 * lays it out by idling the main looper. One test reads what a click on a row's image prints to
 * System.out. The other sends raw down and up events through RecyclerTouchListener and collects
 * the positions it reports.
 */
package animation.lives.photo_editor.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import animation.lives.photo_editor.R;
import animation.lives.photo_editor.offer.Offer;
import animation.lives.photo_editor.utils.RecyclerTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rows of offers shown by ImageAdapter, tapped directly and through RecyclerTouchListener.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferListTest {

    private static RecyclerView show(int offers) {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        RecyclerView list = new RecyclerView( activity );
        list.setLayoutManager( new LinearLayoutManager( activity ) );
        // nCopies repeats one Offer instance and gives an immutable list, so it is copied into an
        // ArrayList before reaching the adapter.
        list.setAdapter( new ImageAdapter( activity, new ArrayList<>( Collections.nCopies( offers, new Offer() ) ) ) );
        activity.setContentView( list );
        // Idling runs the pending layout pass, so getChildAt returns laid-out rows.
        shadowOf( Looper.getMainLooper() ).idle();
        return list;
    }

    private static void tap(View view, float x, float y) {
        // A down at time 0 and an up 10 ms later at the same point make a short tap with no
        // movement.
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, x, y, 0 ) );
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 10, MotionEvent.ACTION_UP, x, y, 0 ) );
    }

    @Test
    public void tappingAShownRowsImageLogsItsOwnPosition() {
        RecyclerView list = show( 40 );
        // Scrolls 28 row heights into the 40 rows, so the shown rows are bound after scrolling
        // rather than on the first layout.
        list.scrollBy( 0, 28 * list.getChildAt( 0 ).getHeight() );
        shadowOf( Looper.getMainLooper() ).idle();

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured with autoflush and restored in finally, so later output is not
        // lost.
        System.setOut( new PrintStream( log, true ) );
        try {
            assertTrue( list.getChildCount() > 2 );
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt( i );
                log.reset();
                row.findViewById( R.id.adapter_image ).performClick();
                // Each row is expected to print its own current adapter position, not its index
                // among the children.
                assertEquals( "I_ADPOSTION" + list.getChildAdapterPosition( row ), log.toString().trim() );
            }
        } finally {
            System.setOut( out );
        }
    }

    @Test
    public void tapOnARowReportsItsPositionAndBelowTheRowsNothing() {
        RecyclerView list = show( 3 );
        final List<Integer> positions = new ArrayList<>();
        list.addOnItemTouchListener( new RecyclerTouchListener( list.getContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                positions.add( position );
            }
        } ) );

        View row = list.getChildAt( 1 );
        // Taps the middle of the second row, which should report position 1.
        tap( list, 10, row.getTop() + row.getHeight() / 2f );
        // Five pixels above the list's bottom, below the three rows, where no callback is
        // expected.
        tap( list, 10, list.getHeight() - 5 );

        assertEquals( Collections.singletonList( 1 ), positions );
    }
}
