/*
 * Lists game stages and draws each one as either unlocked or locked, choosing per position by
 * comparing the user's level with the stage's minimum average. getItemViewType makes that choice,
 * onCreateViewHolder builds the matching custom view, and onBindViewHolder hands the stage data to
 * it. The level, current stage and state are fixed at construction and passed into each view when
 * it is created; there are no setters, so new values need a new adapter.
 */
package pl.obsalix.quizeirro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.obsalix.quizeirro.data.model.StagesAndLevels;
import pl.obsalix.quizeirro.view.StageLockedView;
import pl.obsalix.quizeirro.view.StageUnlockedView;

public class StageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_UNLOCKED = 0;
    private final int TYPE_LOCKED = 1;
    /**
     * Style argument given to every StageUnlockedView.
     */
    private final int UNLOCKED_STYLE = 3;
    private int userLevel;
    private Activity activity;
    private List<StagesAndLevels> stages;
    private int currentStage;
    /**
     * Passed unchanged to each StageUnlockedView.
     */
    private int state;

    public StageListAdapter(Activity activity, List<StagesAndLevels> stages, int currentStage, int userLevel, int state) {
        this.stages = stages;
        this.activity = activity;
        this.userLevel = userLevel;
        this.currentStage = currentStage;
        this.state = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retVal = null;
        View view;
        switch (viewType) {
            case TYPE_UNLOCKED:
                // The unlocked view gets the current stage and state, while the locked view below
                // gets only the user level.
                view = new StageUnlockedView(activity, currentStage, UNLOCKED_STYLE, state);
                retVal = new UnlockedStageViewHolder(view);
                break;
            case TYPE_LOCKED:
                view = new StageLockedView(activity, userLevel);
                retVal = new LockedStageViewHolder(view);
                break;
            default:
                break;
        }
        return retVal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder.getItemViewType() is the type getItemViewType returned when this holder was
        // created, so each cast matches the view built for it.
        switch (holder.getItemViewType()) {
            case TYPE_UNLOCKED:
                UnlockedStageViewHolder uHolder = (UnlockedStageViewHolder) holder;
                uHolder.getUnlockedView().setData(stages.get(position));
                break;
            case TYPE_LOCKED:
                LockedStageViewHolder lHolder = (LockedStageViewHolder) holder;
                lHolder.getLockedView().setData(stages.get(position));
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        StagesAndLevels stage = stages.get(position);
        // For example, userLevel 5 unlocks a stage whose minimum average is 5 and locks one that
        // needs 6; equality counts as unlocked.
        if (userLevel >= stage.getStage().getMinAverage()) {
            return TYPE_UNLOCKED;
        } else {
            return TYPE_LOCKED;
        }
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }


    private static class UnlockedStageViewHolder extends RecyclerView.ViewHolder {
        StageUnlockedView unlockedView;

        private UnlockedStageViewHolder(View itemView) {
            super(itemView);
            unlockedView = (StageUnlockedView) itemView;
        }

        private StageUnlockedView getUnlockedView() {
            return unlockedView;
        }
    }

    private static class LockedStageViewHolder extends RecyclerView.ViewHolder {
        StageLockedView lockedView;

        private LockedStageViewHolder(View itemView) {
            super(itemView);
            lockedView = (StageLockedView) itemView;
        }

        private StageLockedView getLockedView() {
            return lockedView;
        }
    }
}
