// Stand-in for ExcelPanel (cn.zhouchaoyuan.excelpanel), which no registry here serves; written from the app's callers.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data and cell views of an ExcelPanel: T heads the columns (top row), L heads the rows (left
 * column) and M fills the cell at each crossing (majorData.get(row).get(column)).
 */
public abstract class BaseExcelPanelAdapter<T, L, M> {
    protected Context mContext;
    private List<T> topData = new ArrayList<>();
    private List<L> leftData = new ArrayList<>();
    private List<List<M>> majorData = new ArrayList<>();
    private ExcelPanel panel;

    public BaseExcelPanelAdapter(Context context) {
        mContext = context;
    }

    public void setAllData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        this.leftData = leftData == null ? new ArrayList<L>() : leftData;
        this.topData = topData == null ? new ArrayList<T>() : topData;
        this.majorData = majorData == null ? new ArrayList<List<M>>() : majorData;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        topAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
        rowsAdapter.notifyDataSetChanged();
    }

    public T getTopItem(int position) {
        return position >= 0 && position < topData.size() ? topData.get(position) : null;
    }

    public L getLeftItem(int position) {
        return position >= 0 && position < leftData.size() ? leftData.get(position) : null;
    }

    public M getMajorItem(int verticalPosition, int horizontalPosition) {
        if (verticalPosition < 0 || verticalPosition >= majorData.size()) {
            return null;
        }
        List<M> row = majorData.get(verticalPosition);
        return row != null && horizontalPosition >= 0 && horizontalPosition < row.size() ? row.get(horizontalPosition) : null;
    }

    public int getCellItemViewType(int verticalPosition, int horizontalPosition) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition);

    /** Called when a cell holder is recycled, to clear what was bound. */
    public abstract void onUnBindCellViewHolder(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract View onCreateTopLeftView();

    void attach(ExcelPanel panel) {
        this.panel = panel;
    }

    final RecyclerView.Adapter<RecyclerView.ViewHolder> topAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateTopViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindTopViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return topData.size();
        }
    };

    final RecyclerView.Adapter<RecyclerView.ViewHolder> leftAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateLeftViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindLeftViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return leftData.size();
        }
    };

    /** One row per left item; each row is a horizontal list of that row's cells. */
    final RecyclerView.Adapter<RowHolder> rowsAdapter = new RecyclerView.Adapter<RowHolder>() {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(panel.createRow());
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.cells.row = position;
            holder.cells.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return leftData.size();
        }
    };

    final class RowHolder extends RecyclerView.ViewHolder {
        final CellAdapter cells = new CellAdapter();

        RowHolder(RecyclerView row) {
            super(row);
            row.setAdapter(cells);
        }
    }

    final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int row;

        @Override
        public int getItemViewType(int position) {
            return getCellItemViewType(row, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateCellViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindCellViewHolder(holder, row, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            onUnBindCellViewHolder(holder);
        }

        @Override
        public int getItemCount() {
            return topData.size();
        }
    }
}
