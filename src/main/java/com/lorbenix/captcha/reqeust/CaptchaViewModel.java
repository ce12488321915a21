package com.lorbenix.captcha.reqeust;

import androidx.lifecycle.ViewModel;

// The captcha screen's view model
public class CaptchaViewModel extends ViewModel {
}
