/*
 * Lays out a real RecyclerView with the like adapter and the divider decoration, then checks both
 * the space the decoration reserves and the rects it draws. A recording Canvas captures the
 * drawRect calls, so the dividers can be compared with the laid-out rows. The header gets no gap
 * and no divider; each of the two like rows, the last one included, gets both.
 */
package com.application.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.application.beans.ActionRead;
import com.application.ui.adapter.ActionLikeRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.mobcast.sudlife.R;

/**
 * The like list's divider, built as ActionLikeRecyclerViewFragment builds it with its adapter as
 * the visibility provider: the header row, which the adapter hides, gets no divider; every like
 * row does.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalDividerItemDecorationTest {

    @Test
    public void dividerSkipsTheRowsItsProviderHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View header = new View(activity);
        // A nonzero height gives the header row a real bottom edge to compare with the first like
        // row's top.
        header.setMinimumHeight(50);
        ArrayList<ActionRead> likes = new ArrayList<>();
        likes.add(like("1", "Asha"));
        likes.add(like("2", "Ravi"));
        // The header view goes in as the adapter's first row, ahead of the two likes.
        ActionLikeRecyclerAdapter adapter = new ActionLikeRecyclerAdapter(activity, likes, header);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(Color.GRAY)
                .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                .visibilityProvider(adapter)
                .build());
        // Exact measure and layout at 480 by 2000 pixels; the height leaves room for all three
        // rows, so each one is laid out as a child.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        // The divider's height in pixels, read from the same dimension the builder was given.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.fragment_recyclerview_chat_divider);

        // Three children: the header plus the two likes.
        assertEquals(3, recyclerView.getChildCount());
        View headerRow = recyclerView.getChildAt(0);
        View firstLike = recyclerView.getChildAt(1);
        View secondLike = recyclerView.getChildAt(2);
        // No room is left under the header; each like row is followed by the divider's height.
        assertEquals(headerRow.getBottom(), firstLike.getTop());
        assertEquals(firstLike.getBottom() + size, secondLike.getTop());

        final List<Rect> drawn = new ArrayList<>();
        // The overridden drawRect records each call instead of painting, so the decoration's
        // onDraw output can be inspected.
        recyclerView.onDraw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                // Copied, because the caller may reuse the same Rect object for the next divider.
                drawn.add(new Rect(rect));
            }
        });
        assertEquals(2, drawn.size());
        // Each divider spans the full 480-pixel width, from its row's bottom down to that bottom
        // plus size.
        assertEquals(new Rect(0, firstLike.getBottom(), 480, firstLike.getBottom() + size), drawn.get(0));
        assertEquals(new Rect(0, secondLike.getBottom(), 480, secondLike.getBottom() + size), drawn.get(1));
    }

    /**
     * Builds a like with only an id and a name set, which is all the adapter needs here.
     */
    private static ActionRead like(String id, String name) {
        ActionRead actionRead = new ActionRead();
        actionRead.setmId(id);
        actionRead.setmName(name);
        return actionRead;
    }
}
