/*
 * Shows a chapter list as RecyclerView rows. setChapters swaps the list and redraws.
 * onCreateViewHolder inflates a row whose views ButterKnife binds inside the holder.
 * onBindViewHolder fills the title and forwards row taps to the listener as the chapter id. The
 * listener must be set before rows are bound for taps to be wired, because binding attaches a
 * click handler only when a listener exists.
 */
package com.km.app.bookdetail.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;

import java.util.List;

public class BookCatalogRecyclerAdapter extends RecyclerView.Adapter {

	private Context context;
	private OnChapterClickListener listener;
	private List<ChapterEntity.Chapter> chapters;

	public void setOnChapterClickListener(OnChapterClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is kept as given, not copied, and every row is redrawn; null is accepted and shows
	 * no rows.
	 */
	public void setChapters(List<ChapterEntity.Chapter> chapters) {
		this.chapters = chapters;
		notifyDataSetChanged();
	}

	public List<ChapterEntity.Chapter> getChapters() {
		return chapters;
	}

	public interface OnChapterClickListener {
		void onChapterClick(String id);
	}

	public BookCatalogRecyclerAdapter(Context context) {
		this.context = context;
	}

	@NonNull @Override
	public BookCatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.reader_catalog_list_item, parent, false);
		return new BookCatalogViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		BookCatalogViewHolder catalogViewHolder = (BookCatalogViewHolder) holder;
		// position indexes straight into chapters, so it is valid only while the list is the same
		// one getItemCount counted.
		ChapterEntity.Chapter chapter = chapters.get(position);
		catalogViewHolder.tvChapterTitle.setText(chapter.getTitle());
		// Held in a final local so the anonymous click handler can read it; each bind installs a
		// new handler carrying that row's id.
		final String chapterId = chapters.get(position).getId();
		if (listener != null) {
			catalogViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onChapterClick(chapterId);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before setChapters is
		// ever called.
		return chapters == null ? 0 : chapters.size();
	}

	static class BookCatalogViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_chapter_title)
		TextView tvChapterTitle;
		@BindView(R.id.tv_chapter_consume)
		TextView tvChapterConsume;

		public BookCatalogViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
