/*
 * Pairs a list of colour strings with a list of stack label strings, mapped by Gson to the JSON
 * keys Colors and StackLabels.
 */
package com.application.ui.charts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSetLabelColors implements Serializable {

    // region Variables

    @Expose
    @SerializedName("Colors")
    private List<String> colors;

    @Expose
    @SerializedName("StackLabels")
    private List<String> stackLabels;

    // endregion

    public DataSetLabelColors() {
        // The no-argument form starts both lists empty rather than null.
        colors = new ArrayList<>();
        stackLabels = new ArrayList<>();
    }

    /**
     * Stores the given lists themselves, not copies, so later changes the caller makes show
     * through the getters.
     */
    public DataSetLabelColors(List<String> colors, List<String> stackLabels) {
        this.colors = colors;
        this.stackLabels = stackLabels;
    }

    // region Setters Getters

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(List<String> stackLabels) {
        this.stackLabels = stackLabels;
    }

    // endregion

}
