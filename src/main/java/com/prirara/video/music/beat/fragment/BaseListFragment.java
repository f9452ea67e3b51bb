/*
 * Base for list screens: inflates a shared layout holding a vertical RecyclerView and an
 * empty-state view, and gives subclasses a recursive delete helper for files and folders.
 */
package com.prirara.video.music.beat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.bean.BaseBean;

import java.io.File;

public abstract class BaseListFragment<T extends BaseBean> extends Fragment {
    /**
     * Protected so subclasses can attach an adapter; it stays null until onCreateView has inflated
     * the layout.
     */
    protected RecyclerView recyclerView;
    private View emptyView;

    /**
     * Deletes a file, or a directory depth-first: each child goes through a recursive call before
     * the directory itself, because File.delete cannot remove a non-empty directory. For example,
     * dir holding a.mp3 and sub/b.mp3 removes a.mp3, then b.mp3, sub, and finally dir. An empty
     * path returns at once, a missing path does nothing, and exceptions are printed and swallowed.
     */
    protected void deleteFile(String audioPath) {
        try {
            if (TextUtils.isEmpty(audioPath)) {
                return;
            }

            File file = new File(audioPath);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                    return;
                }

                if (file.isDirectory()) {
                    String[] filePaths = file.list();
                    for (String path : filePaths) {
                        deleteFile(file.getAbsolutePath() + File.separator + path);
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context is taken from the inflater, then the fragment, then the activity; only if all
        // three are null does it fall back to the default Fragment view.
        Context context = inflater.getContext();
        if (context == null) {
            context = this.getContext();
        }

        if (context == null) {
            context = this.getActivity();
        }

        if (context != null) {
            View convertView = inflater.inflate(R.layout.fragment_base, container, false);
            emptyView = convertView.findViewById(R.id.base_none);
            recyclerView = convertView.findViewById(R.id.base_list);
            // A vertical, non-reversed list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            return convertView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
