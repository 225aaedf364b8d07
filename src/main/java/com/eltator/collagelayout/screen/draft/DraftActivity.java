/*
 * Lists the user's collage drafts and saved collages on two tabs that share one "empty"
 * placeholder view. onCreate binds the views and wires the tab switches, then builds each adapter
 * before starting its load, because the load callbacks call setData on those adapters. Tapping a
 * draft opens the collage editor; tapping a saved collage opens the share screen with its image
 * path. Delete and rename go through confirm or rename dialogs, save the change through
 * DraftProjectTask, and only then update the draft list. The rename dialog records the tapped row
 * in posSelectDraft, and updateViewRename later reads that field to pick the row to refresh.
 */
package com.eltator.collagelayout.screen.draft;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.result.ResultCollageDAO;
import com.eltator.collagelayout.data.result.ResultCollageModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.save.SavedCollageAdapter;
import com.eltator.collagelayout.screen.share.ShareActivity;
import com.eltator.collagelayout.task.DraftProjectTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.util.List;

public class DraftActivity extends BaseActivity {

    @BindView(R.id.reDraft)
    RecyclerView reDraft;

    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.llDraft)
    View llDraft;
    @BindView(R.id.llMyCollage)
    View llMyCollage;
    @BindView(R.id.rePhotos)
    RecyclerView rePhoto;
    DraftAdapter draftAdapter;
    SavedCollageAdapter savedCollageAdapter;

    /**
     * Index of the draft row whose rename dialog was last opened; updateViewRename uses it rather
     * than looking up the renamed model.
     */
    private int posSelectDraft = 0;

    private void buildDraft() {
        draftAdapter = new DraftAdapter();

        draftAdapter.setOnDraftListener(new DraftAdapter.OnDraftListener() {
            @Override
            public void onDraftClick(DraftModel draftModel) {
                openEdit(draftModel);
            }

            @Override
            public void onDeleteDraft(DraftModel draftModel, int pos) {
                showPopConfirmDelete(draftModel, pos);
            }

            @Override
            public void onRenameDraft(DraftModel draftModel, int pos) {
                showPopupRename(draftModel, pos);
            }

        });


        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from shifting items
        // around to fill gaps left by cells of uneven height.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        llm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        reDraft.setLayoutManager(llm);
        reDraft.setAdapter(draftAdapter);
    }

    private void buildPhoto() {
        savedCollageAdapter = new SavedCollageAdapter();

        savedCollageAdapter.setOnSavedListener(model -> goShare(model));


        // The saved-collage grid keeps the default gap strategy, so unlike the draft grid it may
        // rearrange items to close gaps.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rePhoto.setLayoutManager(llm);
        rePhoto.setAdapter(savedCollageAdapter);
    }

    private boolean deleteDraft(DraftModel draftModel) {
        // Returns the task's success flag; the delete dialog uses it to decide whether to remove
        // the row or show a retry message.
        return DraftProjectTask.deleteDraft(DraftActivity.this, draftModel.id);
    }

    private void getCollage() {
        Loading.show(this);
        new ResultCollageDAO(this).getAllLogos(new DataCallback<List<ResultCollageModel>>() {
            @Override
            public void onSuccess(List<ResultCollageModel> listData) {
                runOnUiThread(() -> {
                    // When the photos tab is not showing, only the adapter data changes and the
                    // placeholder is left alone, so the drafts tab keeps its own empty state.
                    if (listData.size() > 0) {
                        savedCollageAdapter.setData(listData);
                        if (rePhoto.getVisibility() == View.VISIBLE) {
                            empty.setVisibility(View.INVISIBLE);
                            rePhoto.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (rePhoto.getVisibility() == View.VISIBLE) {
                            empty.setVisibility(View.VISIBLE);
                            rePhoto.setVisibility(View.INVISIBLE);
                        }
                    }
                    Loading.hide();
                });


            }

            @Override
            public void onFail(String msgError) {
                Loading.hide();
            }
        });
    }

    private void goShare(ResultCollageModel resultCollageModel) {
        Intent intent = new Intent(DraftActivity.this, ShareActivity.class);
        intent.putExtra("path_image_saved", resultCollageModel.path);

        startActivity(intent);
    }

    private void loadDraft() {


        // The result may come back off the main thread, so both callbacks move their view changes
        // onto the UI thread.
        DraftProjectTask.loadAllDraft(DraftActivity.this, new TaskListener<List<DraftModel>>() {
            @Override
            public void onSuccess(List<DraftModel> listDraft) {
                runOnUiThread(() -> {
                    // A null or empty result leaves the adapter's initial empty list in place, and
                    // the placeholder is shown only if the drafts tab is the visible one.
                    if (listDraft != null && listDraft.size() > 0) {
                        draftAdapter.setData(listDraft);
                    } else {
                        if (reDraft.getVisibility() == View.VISIBLE)
                            empty.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onFail(String msgError) {
                runOnUiThread(() -> {
                    empty.setVisibility(View.VISIBLE);
                    Toast.makeText(DraftActivity.this, msgError, Toast.LENGTH_SHORT).show();
                });

            }
        });


    }

    private void rename(DraftModel draftModel, String rename) {
        try {


            // The rename is saved first; if it throws, the list row keeps its old name and the
            // exception message is shown instead.
            DraftProjectTask.rename(this, draftModel, rename);

            updateViewRename(draftModel, rename);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void showPopConfirmDelete(DraftModel draftModel, int pos) {
        // The prompt is the localized question, a space, the draft's name and a question mark;
        // "no" does nothing.
        DialogConfirm.showConfirm(this, getString(R.string.ask_delete_draft) + " " + draftModel.name + "?", getString(R.string.cancel), getString(R.string.delete), new DialogConfirm.OnConfirmListener() {
            @Override
            public void ok() {
                if (deleteDraft(draftModel)) {
                    updateViewDelete(pos);
                } else Toast.makeText(DraftActivity.this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void no() {

            }
        });
    }

    private void showPopupRename(DraftModel draftModel, int pos) {
        // Remembered here because the rename path back into the adapter refreshes the row by this
        // index.
        posSelectDraft = pos;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Inflated with no parent because the AlertDialog supplies its own container once setView
        // is called.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rename, null, false);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        EditText edName = dialogView.findViewById(R.id.edName);
        View tvCancel = dialogView.findViewById(R.id.tvCancel);
        View tvEdit = dialogView.findViewById(R.id.tvEdit);

        edName.setText(draftModel.name);

        tvCancel.setOnClickListener(view -> alertDialog.dismiss());
        tvEdit.setOnClickListener(view -> {
            // The typed text is passed on as-is, with no trimming.
            String rename = edName.getText().toString();

            rename(draftModel, rename);
            alertDialog.dismiss();
        });
    }

    private void updateViewDelete(int position) {
        if (draftAdapter != null) {
            draftAdapter.delete(position);
            // Removing the last draft shows the placeholder; otherwise its visibility is left as
            // it was.
            if (draftAdapter.getItemCount() == 0) {
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateViewRename(DraftModel draftModel, String rename) {
        if (draftAdapter != null) {
            draftAdapter.updateName(posSelectDraft, rename);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        // Must follow setContentView, since the bindings look up the views inside the layout just
        // set.
        ButterKnife.bind(this);


        imvBack.setOnClickListener(view -> onBackPressed());
        llDraft.setOnClickListener(view -> {
            reDraft.setVisibility(View.VISIBLE);
            rePhoto.setVisibility(View.INVISIBLE);
            llDraft.setBackgroundColor(Color.TRANSPARENT);
            llMyCollage.setBackgroundColor(Color.WHITE);

            // Each tab switch recomputes the shared placeholder from that tab's adapter count,
            // because the other tab may have left it showing or hidden.
            if (draftAdapter.getItemCount() == 0) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.INVISIBLE);
            }
        });
        llMyCollage.setOnClickListener(view -> {

            reDraft.setVisibility(View.INVISIBLE);
            rePhoto.setVisibility(View.VISIBLE);
            llMyCollage.setBackgroundColor(Color.TRANSPARENT);
            llDraft.setBackgroundColor(Color.WHITE);
            if (savedCollageAdapter.getItemCount() == 0) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.INVISIBLE);
            }

        });
        // Adapters are created before their loads start so the async callbacks always have a
        // non-null adapter to fill; the drafts tab is then shown by default.
        buildDraft();
        loadDraft();
        buildPhoto();
        getCollage();
        reDraft.setVisibility(View.VISIBLE);
        rePhoto.setVisibility(View.INVISIBLE);
    }

    public void openEdit(DraftModel draftModel) {
        try {
            String type = DraftProjectTask.checkTypeDraft(this, draftModel);
            int typeCollage;
            // Maps the stored draft type to the editor's collage type: "poster" gives 4, "grid"
            // gives 5, and any other value gives 6.
            if (type.equals("poster")) typeCollage = 4;
            else if (type.equals("grid")) typeCollage = 5;
            else typeCollage = 6;
            Intent intent = new Intent(this, EditCollageActivity.class);
            intent.putExtra("type_collage", typeCollage);
            // The editor receives the draft's id under this key, not its display name.
            intent.putExtra("name_draft", draftModel.id);

            // Request code 105 marks this launch when a result comes back to the activity.
            startActivityForResult(intent, 105);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }
}
