// Stand-in: android.arch.lifecycle.LifecycleFragment was only in pre-release lifecycle builds and
// no served version holds it. The support Fragment it became already is a LifecycleOwner.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

public class LifecycleFragment extends Fragment {
}
