/*
 * Drives the scroll listener through a real RecyclerView laid out in a Robolectric activity, with
 * rows of 100px, and records each onLoadMore. The single test walks one sequence in order: an
 * empty list, a first page, the end reached twice, growth, a refresh to empty, and a first page
 * again.
 */
package com.branovel.ProNetwork.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener listener;
    private Adapter adapter;
    // each onLoadMore as {page, totalItemsCount}
    private final List<int[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // An activity gives the RecyclerView a window, so layout happens and rows get real
        // positions.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        listener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                calls.add(new int[]{page, totalItemsCount});
            }
        };
        recyclerView.addOnScrollListener(listener);
        activity.setContentView(recyclerView);
        idle();
    }

    @Test
    public void loadsOnePagePerGrowthAndStartsOverAfterShrink() {
        // Empty list: nothing, even when a scroll is reported
        recyclerView.scrollBy(0, 500);
        // This is called directly because an empty list has nothing to scroll. With a count of 0,
        // 0 > 0 is false, so loading stays true and nothing fires.
        listener.onScrolled(recyclerView, 0, 0);
        assertEquals(0, calls.size());

        // First page, top of the list: too far from the end
        setCount(20);
        // Only a few 100px rows fit on screen, so the last visible index plus 5 stays below 20.
        assertEquals(0, calls.size());

        // At the end: one call for page 1, and none again until the count grows
        scrollToEnd();
        // At the end the last visible index is 19, and 19 + 5 >= 20 asks for page 1 with a total
        // of 20.
        assertEquals(1, calls.size());
        assertEquals(1, calls.get(0)[0]);
        assertEquals(20, calls.get(0)[1]);
        recyclerView.scrollBy(0, -300);
        scrollToEnd();
        // The listener is still loading and the count is still 20, so reaching the end again gives
        // no call.
        assertEquals(1, calls.size());

        // Page 1 came: the next end asks for page 2
        setCount(40);
        // Growth to 40 clears loading. At the end, 39 + 5 >= 40 asks for page 2.
        scrollToEnd();
        assertEquals(2, calls.size());
        assertEquals(2, calls.get(1)[0]);
        assertEquals(40, calls.get(1)[1]);

        // A refresh empties the list: no call while empty, then the first page again
        setCount(0);
        // 0 < 40 resets the page to 0 and the previous count to 0, and sets loading. Since 0 > 0
        // is false, it stays waiting.
        listener.onScrolled(recyclerView, 0, 0);
        assertEquals(2, calls.size());
        setCount(20);
        // 20 > 0 clears loading, so the end gives page 1 again rather than 3.
        scrollToEnd();
        assertEquals(3, calls.size());
        assertEquals(1, calls.get(2)[0]);
        assertEquals(20, calls.get(2)[1]);
    }

    private void setCount(int count) {
        adapter.count = count;
        adapter.notifyDataSetChanged();
        // notifyDataSetChanged only asks for a layout. Running the looper performs it, so the
        // layout manager sees the new count.
        idle();
    }

    private void scrollToEnd() {
        // 100000px is far beyond 40 rows of 100px, so the list stops at its last row.
        recyclerView.scrollBy(0, 100000);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // count rows of 100px each
    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
