/*
 * Shows one background topic: its title, a three-column grid of its child backgrounds, and one
 * action button whose label is download, use or a price. An ONLINE topic shows the children
 * carried in topicModel.listChild. Its download step saves the adapter's list locally and then
 * tells the host activity. An OFFLINE topic loads its children from local storage, and its button
 * applies the topic through the activity. Paid topics that are not yet bought show a price and
 * start a purchase. onResume and onActivityResult refresh the button afterwards. setTopicModel
 * must be called before the view is created.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.BackgroundApi;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.IAPCenter;
import com.eltator.collagelayout.screen.iap.ProductIapModel;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.DataExtension;

import java.util.List;

public class BackgroundDetailsPagerFragment extends Fragment {
    @BindView(R.id.reBackground)
    RecyclerView reBackground;
    private BackgroundVerticalAdapter backgroundVerticalAdapter;
    private EditCollageActivity editCollageActivity;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.tvPro)
    View tvPro;
    private BackgroundModel topicModel;

    private void buildReBg() {
        backgroundVerticalAdapter = new BackgroundVerticalAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);

        reBackground.setLayoutManager(layoutManager);
        reBackground.setAdapter(backgroundVerticalAdapter);
    }

    /**
     * Returns false only when the topic is paid, not bought and still ONLINE. A topic that is
     * already downloaded counts as usable even if it was never bought. The product id
     * "collage_background_" + name must match the one used in checkStateIap and in the buy call.
     */
    private boolean checkCanDownload(BackgroundModel model) {
        if (!model.iap) {
            return true;
        } else if (IAPCenter.checkBgHasBuy("collage_background_" + model.name)) {
            return true;
        } else if (model.state != MediaModel.State.ONLINE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For a usable topic, the label follows the state, and a state other than ONLINE or OFFLINE
     * leaves it unchanged. Otherwise it shows the price of each product whose item equals the
     * topic's id. With no matching product, the label and the pro badge stay as they were.
     */
    final void checkStateIap() {
        if (checkCanDownload(topicModel)) {
            if (topicModel.state == MediaModel.State.ONLINE) {
                tvDownload.setText(getString(R.string.download));
            } else if (topicModel.state == MediaModel.State.OFFLINE) {
                tvDownload.setText(getString(R.string.use));
            }
            tvPro.setVisibility(View.GONE);
        } else {
            String idItem = "collage_background_" + topicModel.name;
            for (int i = 0; i < DataExtension.getProductIapBgList().size(); i++) {
                ProductIapModel productIapModel = (ProductIapModel) DataExtension.getProductIapBgList().get(i);
                if (productIapModel.item.equals(idItem)) {
                    tvDownload.setText(productIapModel.price);
                    tvPro.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Saves the children currently held by the grid adapter. On success, on the UI thread, it
     * marks the topic OFFLINE and points path at <filesDir>/bg/<name>/thumb.png so later loads
     * read local files. A failure leaves the state and the label unchanged.
     */
    private void download(BackgroundModel topicModel) {
        MediaLocalTask.downloadBgChild(getActivity(), topicModel.name, backgroundVerticalAdapter.getList(),
            new TaskListener<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess) {
                    editCollageActivity.runOnUiThread(() -> {
                        topicModel.state = MediaModel.State.OFFLINE;
                        topicModel.path = editCollageActivity.getFilesDir() + "/bg/" + topicModel.name + "/thumb.png";
                        tvDownload.setText(editCollageActivity.getString(R.string.use));
                        if (editCollageActivity != null) {
                            editCollageActivity.changeStateDownloadBg(topicModel);
                        }
                    });
                }

                @Override
                public void onFail(String message) {

                }
            });

    }

    /**
     * Requests the topic's child list through BackgroundApi and passes the result to handleData.
     */
    private void getChildBg() {
        new BackgroundApi().getListBackgroundChild(topicModel, new DataCallback<List<BackgroundModel>>() {
            @Override
            public void onSuccess(List<BackgroundModel> list) {
                handleData(list);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Switches to the UI thread because the callbacks that call this may run elsewhere. An empty
     * list keeps whatever the adapter already shows. The adapter keeps this list object itself,
     * and download later reads it back.
     */
    private void handleData(List<BackgroundModel> list) {
        editCollageActivity.runOnUiThread(() -> {
            if (list.size() != 0) {
                backgroundVerticalAdapter.setBackgroundModelList(list);
            }
        });
    }

    private void loadChildBg() {
        MediaLocalTask.loadChildBg(getActivity(), topicModel.name,
            new TaskListener<List<BackgroundModel>>() {
                @Override
                public void onSuccess(List<BackgroundModel> list) {
                    handleData(list);
                }

                @Override
                public void onFail(String message) {

                }
            });
    }

    private void useBg() {
        if (editCollageActivity != null) {
            editCollageActivity.showChildBg(topicModel);
            editCollageActivity.onBackPressed();
        }
    }

    /**
     * Refreshes the button after a started activity returns, such as the purchase screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topicModel != null) checkStateIap();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host activity is an EditCollageActivity; any other host throws
        // ClassCastException here.
        editCollageActivity = (EditCollageActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.background_details_pager_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topicModel != null) checkStateIap();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Without a topic, only a toast is shown and no views are wired or filled.
        if (topicModel == null) {
            Toast.makeText(getContext(), "Background model was null", Toast.LENGTH_SHORT).show();
            return;
        }
        tvTitle.setText(topicModel.name);
        imvBack.setOnClickListener(v -> getActivity().onBackPressed());

        // The button's action depends on the topic state at click time. ONLINE downloads or buys,
        // and OFFLINE applies the topic and leaves this screen.
        tvDownload.setOnClickListener(view1 -> {
            if (topicModel.state == MediaModel.State.ONLINE) {
                if (checkCanDownload(topicModel)) {
                    download(topicModel);
                } else {
                    IAPCenter.getInstance(getContext()).buyBgNow(getActivity(), "collage_background_" + topicModel.name, new IAPCenter.OnPurchaseListener() {
                        @Override
                        public void onFinish() {
                            checkStateIap();
                        }
                    });
                }
            } else if (topicModel.state == MediaModel.State.OFFLINE) {
                useBg();
            }
        });
        tvPro.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), IAPActivity.class));
        });

        buildReBg();
        // An ONLINE topic shows the children from the model without loading anything. Any other
        // state reads the downloaded children from local storage.
        if (topicModel.state == MediaModel.State.ONLINE) {
            handleData(topicModel.listChild);
            tvDownload.setText(getString(R.string.download));
        } else {
            loadChildBg();
            tvDownload.setText(getString(R.string.use));
        }

    }

    public void setTopicModel(BackgroundModel topicModel) {
        this.topicModel = topicModel;
    }
}
