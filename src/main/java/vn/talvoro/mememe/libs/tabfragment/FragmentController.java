/*
 * A base for tab controllers: it inflates a container layout, calls initData once its view exists,
 * and swaps child fragments in R.id.fragment_content, recording each swap on the child back stack.
 */
package vn.talvoro.mememe.libs.tabfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.talvoro.mememe.R;

/**
 * A tab's own stack of screens, shown one at a time in R.id.fragment_content.
 */
public class FragmentController extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_controller, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after inflation, so subclasses can push into R.id.fragment_content at once.
		initData();
	}

	/**
	 * Subclasses push their first screen here.
	 */
	public void initData() {
	}

	public void pushFragment(Fragment fragment, String title) {
		// title names the back-stack entry. popFragment undoes the latest push, including the
		// first one, which leaves the container empty.
		getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment)
				.addToBackStack(title).commit();
	}

	public void popFragment() {
		getChildFragmentManager().popBackStack();
	}
}
