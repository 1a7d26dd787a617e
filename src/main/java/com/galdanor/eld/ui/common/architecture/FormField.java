package com.galdanor.eld.ui.common.architecture;

import android.content.Context;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import livedata.SingleLiveEvent;
import validation.InputValidator;

/**
 * The state of one input field of a form: its text, the validators it is checked with, the error
 * it shows and whether it is enabled. The view binds to it through FieldBinder.
 */
public class FormField {

    private final List<InputValidator> validators = new ArrayList<>();
    private final MutableLiveData<String> value = new MutableLiveData<>("");
    private final MutableLiveData<Function1<Context, String>> errorMessage = new MutableLiveData<>(null);
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>(true);
    private final SingleLiveEvent<Boolean> focusRequest = new SingleLiveEvent<>();
    private final MutableLiveData<Integer> visibility = new MutableLiveData<>(View.VISIBLE);
    private final MutableLiveData<Integer> label = new MutableLiveData<>(null);
    private boolean validateOnChange = true;

    public FormField() {
        this(Collections.emptyList());
    }

    public FormField(List<? extends InputValidator> validators) {
        this.validators.addAll(validators);
    }

    public String getValue() {
        String text = value.getValue();
        return text == null ? "" : text;
    }

    /**
     * Only a changed text is published; errors meant to show while typing are checked again.
     */
    public void setValue(String text) {
        String newText = text == null ? "" : text;
        if (!newText.equals(value.getValue())) {
            value.setValue(newText);
            checkRealTimeErrors();
        }
    }

    public String getText() {
        return getValue();
    }

    public void setText(String text) {
        setValue(text);
    }

    public LiveData<String> getValueLiveData() {
        return value;
    }

    public LiveData<String> getTextLiveData() {
        return value;
    }

    public void addValidator(InputValidator validator) {
        validators.add(validator);
    }

    public void setValidators(List<? extends InputValidator> validators) {
        this.validators.clear();
        this.validators.addAll(validators);
    }

    public boolean validate() {
        return validate(false);
    }

    /**
     * Checks the trimmed text with every validator and shows the first error. A disabled field is
     * valid. With requestFocus an invalid field also asks the view to bring it into sight.
     */
    public boolean validate(boolean requestFocus) {
        if (!isEnabled()) return true;
        String text = getValue().trim();
        Function1<Context, String> error = null;
        for (InputValidator validator : validators) {
            error = validator.validate(text);
            if (error != null) break;
        }
        errorMessage.setValue(error);
        if (error != null && requestFocus) focusRequest.setValue(true);
        return error == null;
    }

    private void checkRealTimeErrors() {
        if (!isEnabled() || !validateOnChange) return;
        String text = getValue().trim();
        Function1<Context, String> error = null;
        for (InputValidator validator : validators) {
            if (validator.isRequired()) {
                error = validator.validate(text);
                if (error != null) break;
            }
        }
        errorMessage.setValue(error);
    }

    /** With false, typing shows no error; only validate() does. */
    public void setValidateOnChange(boolean validateOnChange) {
        this.validateOnChange = validateOnChange;
    }

    /** The string resource the field's view shows as its label; null keeps the layout's own. */
    public MutableLiveData<Integer> getLabel() {
        return label;
    }

    public boolean isFilled() {
        return !getValue().trim().isEmpty();
    }

    /** Empties the text and drops the error it showed. */
    public void clear() {
        value.setValue("");
        clearError();
    }

    public void reset() {
        clear();
    }

    public LiveData<Function1<Context, String>> getErrorMessage() {
        return errorMessage;
    }

    public void setError(Function1<Context, String> error) {
        errorMessage.setValue(error);
    }

    public void setErrorMessage(Function1<Context, String> error) {
        setError(error);
    }

    public void clearError() {
        if (errorMessage.getValue() != null) errorMessage.setValue(null);
    }

    /** Fires when validation with requestFocus finds the field invalid. */
    public LiveData<Boolean> getFocusRequest() {
        return focusRequest;
    }

    public LiveData<Boolean> getValidLiveData() {
        return focusRequest;
    }

    public LiveData<Boolean> getErrorLiveData() {
        return focusRequest;
    }

    public LiveData<Boolean> getHasError() {
        return focusRequest;
    }

    public boolean isEnabled() {
        return !Boolean.FALSE.equals(enabled.getValue());
    }

    public void setEnabled(boolean isEnabled) {
        enabled.setValue(isEnabled);
    }

    public LiveData<Boolean> getEnabledState() {
        return enabled;
    }

    public MutableLiveData<Boolean> getEditableState() {
        return enabled;
    }

    /** The visibility of the field's view, such as View.GONE for a field the form does not need now. */
    public int getVisibility() {
        Integer value = visibility.getValue();
        return value == null ? View.VISIBLE : value;
    }

    public void setVisibility(int value) {
        visibility.setValue(value);
    }

    public LiveData<Integer> getVisibilityState() {
        return visibility;
    }
}
