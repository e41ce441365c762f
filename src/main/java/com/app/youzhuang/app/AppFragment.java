package com.app.youzhuang.app;

import android.os.Bundle;
import android.support.core.annotations.LayoutId;
import android.support.core.design.internal.MenuNavController;
import android.support.core.di.DependenceContext;
import android.support.core.functional.Navigable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.youzhuang.R;
import com.app.youzhuang.annotations.ActionBarOptions;
import com.app.youzhuang.annotations.MainBottomBarOption;
import com.app.youzhuang.datasource.AppCache;
import com.app.youzhuang.extensions.AppExtKt;
import com.app.youzhuang.extensions.ViewExtKt;
import com.app.youzhuang.models.Banner;
import com.app.youzhuang.widgets.AppActionBar;

/**
 * Base of the app's screens. The view is the layout named by @LayoutId; once it is made,
 * initView, setListener, observeData and loadData run in that order. While the screen is on top,
 * the activity's action bar follows its @ActionBarOptions and the bottom menu its
 * @MainBottomBarOption. Written in Java so that both the property and the getter forms answer.
 */
public abstract class AppFragment<VM extends AppViewModel> extends Fragment implements Navigable {

    private VM viewModel;
    private AppSettings appSettings;
    private AppPermission appPermission;
    private AppInfoDialog appInfoDialog;
    /** Kept from the activity, so a screen that has just closed itself can still open the next one. */
    private MenuNavController navController;
    /** The bar options were applied before initView, so the first resume leaves what initView set. */
    private boolean barApplied;

    @SuppressWarnings("unchecked")
    public VM getViewModel() {
        if (viewModel == null) {
            Class<VM> type = AppActivity.Companion.viewModelClass(getClass());
            viewModel = new ViewModelProvider(this, AppActivity.Companion.getViewModelFactory()).get(type);
        }
        return viewModel;
    }

    public AppCache getAppCache() {
        return DependenceContext.sInstance.get(AppCache.class);
    }

    public AppEvent getAppEvent() {
        return DependenceContext.sInstance.get(AppEvent.class);
    }

    public AppActivity<?> getAppActivity() {
        return (AppActivity<?>) requireActivity();
    }

    /** Picks pictures through the device's gallery. */
    public AppSettings getAppSettings() {
        if (appSettings == null) appSettings = new AppSettings(this);
        return appSettings;
    }

    /** Asks for the device permissions a job needs. */
    public AppPermission getAppPermission() {
        if (appPermission == null) appPermission = new AppPermission(this);
        return appPermission;
    }

    /** A dialog with a message and one button. */
    public AppInfoDialog getAppInfoDialog() {
        if (appInfoDialog == null) appInfoDialog = new AppInfoDialog(requireContext());
        return appInfoDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutId layoutId = getClass().getAnnotation(LayoutId.class);
        return layoutId == null ? null : inflater.inflate(layoutId.value(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getNavController();
        if (view.getBackground() == null) view.setBackgroundResource(R.color.white);
        view.setClickable(true);
        getViewModel().getError().observe(getViewLifecycleOwner(), error -> getAppActivity().showError(error));
        barApplied = getParentFragment() == null && !isHidden();
        if (barApplied) applyBarOptions();
        initView();
        setListener();
        observeData();
        loadData();
        if (getArguments() != null) onNewArguments(getArguments());
    }

    public void initView() {
    }

    public void setListener() {
    }

    public void observeData() {
    }

    public void loadData() {
    }

    /** The arguments this screen was opened with. */
    public void onNewArguments(@NonNull Bundle args) {
    }

    public void onFragmentResumed() {
    }

    public void onFragmentPaused() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() == null && !barApplied) applyBarOptions();
        barApplied = false;
        onFragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPaused();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        if (!getAppSettings().onActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getAppPermission().onRequestPermissionsResult(requestCode, grantResults);
    }

    private void applyBarOptions() {
        AppActionBar actionBar = requireActivity().findViewById(R.id.appActionBar);
        if (actionBar != null) {
            ActionBarOptions options = getClass().getAnnotation(ActionBarOptions.class);
            if (options == null) actionBar.setVisibility(View.GONE);
            else actionBar.setupWithOptions(options);
            actionBar.setOnBackClickListener(v -> {
                ViewExtKt.navigateUp(this);
                return kotlin.Unit.INSTANCE;
            });
        }
        View bottomMenu = requireActivity().findViewById(R.id.viewBottomMenu);
        if (bottomMenu != null) {
            MainBottomBarOption option = getClass().getAnnotation(MainBottomBarOption.class);
            bottomMenu.setVisibility(option != null && option.visible() ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    public MenuNavController getNavController() {
        if (getActivity() instanceof Navigator) navController = ((Navigator) getActivity()).getNavController();
        return navController;
    }

    @Override
    public void navigate(int id, @Nullable Bundle args) {
        MenuNavController controller = getNavController();
        if (controller != null) controller.navigate(id, args);
    }

    public void toast(@StringRes int message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void toast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Opens what a banner links to: a menu code or a web page (with the share icon when it is shareable). */
    public void bannerAction(Banner banner, boolean isSmall) {
        String url = banner.getBan_Url();
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("http")) {
            com.app.youzhuang.views.fragment.webview.MaliWebviewFragment.Companion.show(this,
                new kotlin.Triple<>(banner.getTitle(), AppExtKt.onWebReplace(url, getAppCache()), banner.isShare()));
        } else {
            AppExtKt.onJump(this, url, false);
        }
    }
}
