/*
 * Orders comments newest first, so a larger timestamp sorts earlier. For example, left 200 and
 * right 100 give a difference of 100, so compare returns -1 and left comes first; equal timestamps
 * return 0.
 */
package app.download;

import com.velvito.android.theme.bean.CommentInfo;

import java.util.Comparator;

class CommentTimeComparator implements Comparator<CommentInfo> {
    final CommentAdapter adapter;

    CommentTimeComparator(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    public int compare(CommentInfo left, CommentInfo right) {
        return compareByTime(left, right);
    }

    public int compareByTime(CommentInfo left, CommentInfo right) {
        long result = Long.valueOf(left.getTimestamp()) - Long.valueOf(right.getTimestamp());
        if(result > 0)
        {
            return -1;
        }
        else if(result < 0)
        {
            return 1;
        }

        return 0;
    }
}
