/*
 * Binds a list of MusicEntity rows to cards with a cover image, a gradient name label, a
 * download-progress overlay and a selection overlay, and tracks one selected row. Position 0 acts
 * as a store entry: its name is hidden, its cover loads from the app assets, and a tap goes to
 * onStoreClick instead of selecting. A tap on any other row starts a download through MusicStore
 * if the track is neither stored nor type 35; otherwise it selects the row or reports a reselect.
 * Selection lives in selectedPosition together with selectedHolder, and both onBindViewHolder and
 * the click handler update them. Download callbacks rebind the affected row.
 */
package com.prirara.video.music.beat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStore;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.utils.AbstractHolder;
import com.prirara.video.music.beat.utils.RadiusTransform;
import com.prirara.video.music.beat.view.CircularProgressView;
import com.prirara.video.music.beat.view.LinearGradientTextView;

import org.nordavia.lib.util.ScreenUtils;
import org.nordavia.lib.util.EventUtil;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    /**
     * -1 means nothing is selected; onBindViewHolder compares this with each bound position to
     * decide whether to show the adjust overlay.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<MusicEntity> musicList;
    /**
     * Holder last shown as selected, kept so its overlay can be hidden directly without a rebind;
     * clearSelection hides its overlay but does not reset this reference.
     */
    private MusicViewHolder selectedHolder = null;
    private MusicStore musicStore;
    private OnMusicActionListener listener;

    /**
     * The store is read once here, and every later download and existence check uses this
     * reference.
     */
    public MusicAdapter(Context context, List<MusicEntity> musicList, RecyclerView recyclerView) {
        this.context = context;
        this.musicList = musicList;
        musicStore = MusicStoreManager.getInstance().getMusicStore();
    }

    /**
     * Only stores the index and makes no notify call, so the overlay changes the next time that
     * row binds.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        if (selectedHolder != null) {
            selectedHolder.adjustView.setVisibility(View.GONE);
        }
        selectedPosition = -1;
    }

    /**
     * Example: for [store, A, B(type 35), C], the call replaces B at index 2 and selects 2
     * whatever insertPos is. With no type-35 entry and insertPos 1, A shifts to index 2. An
     * insertPos outside 0..size, or a null music, is skipped on the insert path.
     */
    public void replaceOrInsertMusic(int insertPos, MusicEntity music) {
        if (musicList == null) {
            return;
        }
        // Clearing first means a skipped insert still leaves nothing selected.
        clearSelection();

        // Replace the first entry of type 35, otherwise insert at insertPos.
        int adjustPos = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getType() == 35) {
                adjustPos = i;
                break;
            }
        }

        if (adjustPos != -1) {
            musicList.set(adjustPos, music);
            selectedPosition = adjustPos;
            // Only the replaced row is notified; its overlay appears on rebind because
            // selectedPosition now matches it.
            notifyItemChanged(adjustPos);
        } else {
            if (music != null && insertPos >= 0 && insertPos <= musicList.size()) {
                musicList.add(insertPos, music);
                selectedPosition = insertPos;
                notifyItemInserted(insertPos);
            }
        }
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        // A 10 dp corner radius is converted to pixels on every bind; the placeholder shows while
        // Glide loads the cover.
        float radius = ScreenUtils.dip2px(holder.itemView.getContext(), 10.0F);
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.icon_auido_i_s_1)
                .transform(new RadiusTransform(radius));

        MusicEntity entity = musicList.get(position);
        holder.musicTxt.setText(entity.getName());
        // Position 0 is the store entry, so its label is hidden.
        holder.musicTxt.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.musicTxt.applyGradient();
        // Row 0 and type-34 entries hold an asset-relative path and get the asset URI prefix; all
        // other entries pass getAlbum() to Glide as given.
        if (position == 0 || entity.getType() == 34) {
            Glide.with(context).load("file:///android_asset/" + entity.getAlbum()).apply(options).into(holder.musicImg);
        } else {
            Glide.with(context).load(entity.getAlbum()).apply(options).into(holder.musicImg);
        }

        // Hands this holder's progress listener and the entry's URL to the store before the
        // overlays are reset.
        musicStore.configCallback(holder.progressListener, entity.getUrl());
        // Holders are recycled, so both overlays are hidden on every bind and then shown only when
        // their condition holds.
        holder.progressContainer.setVisibility(View.GONE);
        holder.adjustView.setVisibility(View.GONE);
        if (musicStore.isMusicDownloading(entity)) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }

        // Rebinding the selected row also points selectedHolder at the holder now showing it.
        if (selectedPosition == position) {
            holder.adjustView.setVisibility(View.VISIBLE);
            selectedHolder = holder;
        }
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        private LinearGradientTextView musicTxt;
        private ImageView musicImg;
        private CircularProgressView progressView;
        private View adjustView;
        private View progressContainer;

        public MusicViewHolder(View itemView) {
            super(itemView);
            musicImg = itemView.findViewById(R.id.music_img);
            musicTxt = itemView.findViewById(R.id.music_txt);
            progressContainer = itemView.findViewById(R.id.progressContainer);
            progressView = itemView.findViewById(R.id.progress);
            adjustView = itemView.findViewById(R.id.view_adjust);
            // Only the cover image takes taps, not the whole row.
            musicImg.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // Taps on a holder with no valid adapter position are ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            MusicEntity musicEntity = musicList.get(pos);
            if (musicEntity == null) {
                return;
            }

            if (pos != 0) {
                // Taps are ignored while the track is downloading.
                if (musicStore.isMusicDownloading(musicEntity)) {
                    return;
                }

                // Type-35 entries skip the existence check and go straight to selection.
                if (!musicStore.isMusicExists(musicEntity) && musicEntity.getType() != 35) {
                    // Not downloaded yet: start the download.
                    musicStore.save(musicEntity, progressListener, context);
                } else {
                    // Select the music, or report a tap on the already selected one.
                    if (selectedPosition == pos) {
                        // A second tap on the selected row only reports onMusicReselected and
                        // leaves the selection unchanged.
                        if (listener != null) {
                            listener.onMusicReselected();
                        }
                        return;
                    }

                    // The previous overlay is hidden directly instead of through a notify, then
                    // this holder becomes the selected one.
                    if (selectedHolder != null) {
                        selectedHolder.adjustView.setVisibility(View.GONE);
                    }
                    selectedPosition = pos;
                    selectedHolder = this;
                    adjustView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onMusicSelected(pos, musicList.get(pos));
                    }
                }
            } else {
                // The store entry logs an analytics event, and a failure there is only printed. It
                // then clears the selection and calls onStoreClick.
                try {
                    EventUtil.logEvent(musicImg.getContext(), "newfun", "store_music", "store_music");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clearSelection();
                if (listener != null) {
                    listener.onStoreClick();
                }
            }
        }

        /**
         * onDownloadComplete and onDownloadFailed rebind the row through
         * notifyItemChanged(getAdapterPosition()) so the overlays match the new download state.
         */
        private AbstractHolder progressListener = new AbstractHolder() {
            @Override
            public void onDownloadComplete() {
                getOuter().notifyItemChanged(getAdapterPosition());
            }

            @Override
            public void onDownloadFailed() {
                getOuter().notifyItemChanged(getAdapterPosition());
            }

            @Override
            public void onProgress(int finished, int length) {
                // A bind may have hidden the overlay, so it is shown again before the fraction is
                // set. The 1.0f forces float division: finished 250 of length 1000 gives 0.25.
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                progressView.setProgress(finished * 1.0f / length);
            }

            @Override
            public void onDownloadStart() {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * Lets the anonymous listener reach the adapter, since inside it "this" refers to the
         * listener.
         */
        final MusicAdapter getOuter() {
            return MusicAdapter.this;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (musicList != null) {
            return musicList.size();
        }

        return 0;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.rhythm_music_op_adpter_item, parent, false));
    }

    /**
     * Callbacks to the host screen, fired from the click handler.
     */
    public interface OnMusicActionListener {
        void onStoreClick();

        void onMusicSelected(int position, MusicEntity entity);
        void onMusicReselected();
        void onMusicSave(int position, MusicEntity entity, int startTimeMS, int endTimeMS);
    }
}
