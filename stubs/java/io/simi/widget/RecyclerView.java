/*
 * Stand-in for the io.simi UI library's RecyclerView (not served by a registry): the support
 * RecyclerView with an item click listener, and an Adapter whose onCreateViewHolder takes only the
 * parent. A tap on a row calls the listener with the row view and its adapter position.
 */
package io.simi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends android.support.v7.widget.RecyclerView {
	private OnItemClickListener onItemClickListener;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public abstract static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {

		public abstract VH onCreateViewHolder(ViewGroup viewGroup);

		@Override
		public final VH onCreateViewHolder(final ViewGroup parent, int viewType) {
			final VH holder = onCreateViewHolder(parent);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OnItemClickListener listener = ((RecyclerView) parent).onItemClickListener;
					if (listener != null) {
						listener.onItemClick(view, holder.getAdapterPosition());
					}
				}
			});
			return holder;
		}
	}
}
