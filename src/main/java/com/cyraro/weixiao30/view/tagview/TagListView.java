/*
 * Custom FlowLayout that keeps an ordered list of Tag objects and rebuilds its child views from
 * that list whenever it changes. Each add, remove or delete-mode switch clears all children and
 * inflates one view per tag. The click, long-click and delete-icon callbacks wired onto each view
 * report the tag and its index in the list. Listeners are plain fields read at event time, so
 * setting one after tags are drawn still takes effect. A tap on a tag goes first through onClick
 * to the click listener, then to the select listener if the tag can be chosen.
 */
package com.cyraro.weixiao30.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cyraro.weixiao30.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Name: TagListView
 * @Description: 标签列表view
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

	/**
	 * 点击事件接口
	 */
	public interface OnTagClickListener {
		/**
		 * 标签点击事件处理
		 * 
		 * @param tagView
		 * @param tag
		 */
		void onTagClick(TagView tagView, Tag tag);
	}

	/**
	 * Receives the tag whose delete icon was tapped and its index as of the last redraw; the view
	 * does not change its own list here.
	 */
	public interface OnTagDeleteListener {
		/**
		 * 标签删除处理
		 * 
		 * @param tag
		 * @param position
		 */
		void onTagDeleted(Tag tag, int position);
	}

	/**
	 * 选择事件接口
	 */
	public interface OnTagSelectListener {
		/**
		 * 标签选择事件处理
		 * 
		 * @param tag
		 * @param position
		 */
		void onTagSelected(Tag tag, int position);
	}
	/**
	 * Invoked on long press only for tags whose canChoose is true.
	 */
	public interface OnTagLongClickListener {
		/**
		 * 标签长按事件处理
		 * 
		 * @param tag
		 * @param position
		 */
		void onTagLongClick(Tag tag, int position);
	}
	/**
	 * 选择框状态切换事件接口
	 */
	public interface OnTagCheckedChangedListener {
		/**
		 * 切换事件处理
		 * 
		 * @param tagView
		 * @param tag
		 */
		void onTagCheckedChanged(TagView tagView, Tag tag);
	}

	/**
	 * Backing list that drawTags renders in order; getTags returns this same instance, so edits
	 * made through it appear only after the next redraw.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
	private OnTagClickListener mOnTagClickListener;
	private OnTagDeleteListener mDeleteListener;
	private OnTagSelectListener mSelectListener;
	private OnTagLongClickListener onTagLongClickListener;
	/**
	 * When true, drawTags shows the delete icon on each tag whose canDel is true.
	 */
	private boolean mIsDeleteMode = false;

	public TagListView(Context paramContext) {
		super(paramContext);
		init();
	}

	public TagListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init();
	}

	public TagListView(Context paramContext, AttributeSet paramAttributeSet,
			int defStyle) {
		super(paramContext, paramAttributeSet, defStyle);
		init();
	}

	@Override
	public void onClick(View v) {
		// Only TagView children carry a Tag as their view tag; any other view is ignored.
		if (!(v instanceof TagView)) {

			return;
		}
		Tag localTag = (Tag) v.getTag();
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick((TagView) v, localTag);
		}

	}

	private void init() {

	}

	/**
	 * 绘制列表
	 */
	private void drawTags() {
		// Full rebuild: every child is discarded and recreated, so any state set on the old views
		// from outside is lost on each change.
		removeAllViews();
		int i = 0;
		for (final Tag t : mTags) {
			// Copied into a final local so each listener keeps its own index; for example the
			// third tag reports position 2.
			final int position = i;
			View view = View.inflate(getContext(), R.layout.view_tag, null);
			final TagView localTagView = (TagView) view.findViewById(R.id.item_tag);
			localTagView.setText(t.getLabelName());
			localTagView.setTag(t);
			// 款项样式
			if(t.isTitle()){
				// Title tags keep the layout's default background and only get the gray text
				// color.
				localTagView.setTextColor(getResources().getColor(R.color.gray_three));
			}else{
				localTagView.setBackgroundResource(R.drawable.tag_bg);
				localTagView.setTextColor(getResources().getColor(R.color.black_one));
			}

			// 设置是否选中
			localTagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TagListView.this.onClick(v);
					// Selection is reported after the plain click callback, and only for choosable
					// tags.
					if(t.isCanChoose()&&mSelectListener != null){
						mSelectListener.onTagSelected(t, position);
					}
				}
			});
			localTagView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(t.isCanChoose()&&onTagLongClickListener != null){
						onTagLongClickListener.onTagLongClick(t, position);
						
					}
					// Returning false leaves the long press unconsumed, so the click listener also
					// runs when the finger lifts.
					return false;
				}
			});
			// 可删除
			final ImageView delView = (ImageView) view
					.findViewById(R.id.delete_img);
			// The icon is shown only when both the tag allows deletion and the view is in delete
			// mode.
			if (t.isCanDel() && mIsDeleteMode) {
				delView.setVisibility(View.VISIBLE);
			} else {
				delView.setVisibility(View.GONE);
			}
			delView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only notifies; taking the tag out of the list is left to the listener, for
					// example through removeTag.
					if(mDeleteListener!=null){
						mDeleteListener.onTagDeleted(t, position);
					}
				}
			});
			addView(view);
			i ++;
		}
	}

	/**
	 * 增加一个标签
	 * 
	 * @param paramTag
	 */
	public void addTag(Tag paramTag) {
		addTag(paramTag, false);
	}

	/**
	 * 增加一个标签
	 * 
	 * @param paramTag
	 * @param isClear
	 */
	public void addTag(Tag paramTag, boolean isClear) {
		// With isClear true the list is replaced by this single tag; either way the list is
		// redrawn once.
		if (isClear) {
			mTags.clear();
		}
		mTags.add(paramTag);
		drawTags();
	}

	/**
	 * 增加多个标签
	 * 
	 * @param paramList
	 */
	public void addTags(List<Tag> paramList) {
		addTags(paramList, false);
	}

	/**
	 * 增加多个标签
	 * 
	 * @param paramList
	 * @param isClear
	 */
	public void addTags(List<Tag> paramList, boolean isClear) {
		if (isClear) {
			mTags.clear();
		}
		// A null list throws NullPointerException before any redraw, after the list has already
		// been cleared if isClear was true.
		mTags.addAll(paramList);
		drawTags();
	}

	public List<Tag> getTags() {
		return mTags;
	}

	public View getViewByTag(Tag paramTag) {
		// Matches by the Tag object set in drawTags; since Tag does not override equals, only the
		// same instance is found.
		return findViewWithTag(paramTag);
	}

	public void removeTag(Tag paramTag) {
		// Removes only the first matching entry, so a tag added twice still shows once after the
		// redraw.
		mTags.remove(paramTag);
		removeView(getViewByTag(paramTag));
		drawTags();
	}

	/**
	 * 设置删除模式
	 * 
	 * @param isDelete
	 */
	public void setDeleteMode(boolean isDelete) {
		// Icons change at once through a redraw.
		this.mIsDeleteMode = isDelete;
		drawTags();
	}

	/**
	 * 设置切换监听器
	 * 
	 * @param paramOnTagCheckedChangedListener
	 */
	public void setOnTagCheckedChangedListener(
			OnTagCheckedChangedListener paramOnTagCheckedChangedListener) {
		mOnTagCheckedChangedListener = paramOnTagCheckedChangedListener;
	}

	/**
	 * 设置点击监听器
	 * 
	 * @param paramOnTagClickListener
	 */
	public void setOnTagClickListener(
			OnTagClickListener paramOnTagClickListener) {
		mOnTagClickListener = paramOnTagClickListener;
	}

	/**
	 * 设置选中监听器
	 * 
	 * @param paramOnTagSelectListener
	 */
	public void setOnTagSelectListener(
			OnTagSelectListener paramOnTagSelectListener) {
		mSelectListener = paramOnTagSelectListener;
	}
	public void setOnTagLongClickListener(OnTagLongClickListener onTagLongClickListener) {
		this.onTagLongClickListener = onTagLongClickListener;
	}

	/**
	 * 设置删除监听器
	 * 
	 * @param paramOnTagDeleteListener
	 */
	public void setOnTagDeleteListener(
			OnTagDeleteListener paramOnTagDeleteListener) {
		mDeleteListener = paramOnTagDeleteListener;
	}

}
