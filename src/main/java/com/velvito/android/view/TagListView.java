package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.download.TagCheckChangeListener;
import app.download.TagCheckedChangeListener;
import app.download.TagSelectionListener;

/**
 * Flow of TagView chips, one per Tag, wrapped onto as many lines as needed. A click on a chip is
 * reported to the click listener; a change of its checked state to the check listener.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

	private final List<Tag> tags = new ArrayList<Tag>();
	private TagSelectionListener onTagClickListener;
	private TagCheckChangeListener onTagCheckChangeListener;
	private int tagViewBackgroundRes;
	private int tagViewTextColorRes;
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public static TagCheckChangeListener getTagCheckChangeListener(TagListView view) {
		return view.onTagCheckChangeListener;
	}

	public void setOnTagClickListener(TagSelectionListener listener) {
		onTagClickListener = listener;
	}

	public void setOnTagCheckedChangedListener(TagCheckChangeListener listener) {
		onTagCheckChangeListener = listener;
	}

	public void setTagViewBackgroundRes(int res) {
		tagViewBackgroundRes = res;
	}

	public void setTagViewTextColorRes(int res) {
		tagViewTextColorRes = res;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> list) {
		removeAllViews();
		tags.clear();
		if (list != null) {
			for (Tag tag : list) {
				addTag(tag);
			}
		}
	}

	public void addTag(Tag tag) {
		tags.add(tag);
		TagView view = new TagView(getContext());
		view.setText(tag.getTagText());
		view.setTag(tag);
		if (tagViewBackgroundRes != 0) {
			view.setBackgroundResource(tagViewBackgroundRes);
		}
		if (tagViewTextColorRes != 0) {
			view.setTextColor(getResources().getColorStateList(tagViewTextColorRes));
		}
		view.setChecked(tag.isChecked());
		view.setOnClickListener(this);
		view.setOnCheckedChangeListener(new TagCheckedChangeListener(this, tag));
		addView(view);
	}

	public View getTagView(Tag tag) {
		return findViewWithTag(tag);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TagView && onTagClickListener != null) {
			onTagClickListener.onTagSelectionChanged((TagView) v, (Tag) v.getTag());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x);
			x += spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
