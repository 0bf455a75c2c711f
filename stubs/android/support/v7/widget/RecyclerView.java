/*
 * Stand-in for recyclerview-v7's RecyclerView, which no registry these machines reach serves.
 * It is a framework GridView: the layout manager sets the column count, the adapter's holders
 * make and bind the cells, and the item decorations' offsets pad each cell. Clicks and long
 * presses reach the listeners that the holders set on their own views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A GridView takes its size from its layout, so the hint changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        setNumColumns(layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    /** Each cell's view keeps its holder as its tag. */
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag()
                        : adapter.onCreateViewHolder(RecyclerView.this, 0);
                holder.itemView.setTag(holder);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                Rect padding = new Rect();
                for (ItemDecoration decoration : decorations) {
                    offsets.setEmpty();
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                    padding.left += offsets.left;
                    padding.top += offsets.top;
                    padding.right += offsets.right;
                    padding.bottom += offsets.bottom;
                }
                // Decoration offsets replace the cell's own padding; the library keeps them apart
                // from padding.
                holder.itemView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return holder.itemView;
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
