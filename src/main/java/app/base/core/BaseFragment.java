/*
 * Template for fragments: onCreateView inflates the layout a subclass names in getLayoutId,
 * without attaching it to the container, then passes the root to initViews before returning it.
 */
package app.base.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    /**
     * The body is empty, so a subclass that calls super here gets no handling from Fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
