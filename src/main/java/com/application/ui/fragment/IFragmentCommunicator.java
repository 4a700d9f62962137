package com.application.ui.fragment;

/**
 * Implemented by a fragment that its host activity, or the fragment itself, pushes data or
 * refresh requests to.
 */
public interface IFragmentCommunicator {

    /**
     * The meaning of each argument is up to the implementing fragment; a request code such as
     * -786 commonly asks for a rebuild of its list.
     */
    void passDataToFragment(int requestCode, String param1, String param2, boolean param3);
}
