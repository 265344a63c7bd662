/*
 * Caches the most recent signup, login and payment token events from the Otto bus in public
 * fields, so code that runs later can read them. Each field stays null until an event of its type
 * arrives while this object is registered on eventBus.
 */
package coda.core;

import coda.CodaEventBus;
import coda.analytics.responses.LoginEvent;
import coda.analytics.responses.SignupCompletedEvent;
import coda.event.payment.PaymentMethodTokenEvent;

import com.squareup.otto.Subscribe;

/**
 * Keeps the latest signup, login and payment token events seen on the bus.
 */
public final class SessionState {

    /**
     * The shared bus instance, kept so that this object can be registered on it.
     */
    public CodaEventBus eventBus = CodaEventBus.getInstance();

    public SignupCompletedEvent signupEvent;
    public LoginEvent loginEvent;
    public PaymentMethodTokenEvent paymentMethodTokenEvent;

    /**
     * Otto delivers these only while this instance is registered; each event replaces the earlier
     * one of its type.
     */
    @Subscribe
    public final void onSignupCompleted(SignupCompletedEvent event) {
        signupEvent = event;
    }

    @Subscribe
    public final void onLoginCompletedEvent(LoginEvent loginEvent) {
        this.loginEvent = loginEvent;
    }

    @Subscribe
    public final void onPaymentMethodTokenPosted(PaymentMethodTokenEvent paymentMethodTokenEvent) {
        this.paymentMethodTokenEvent = paymentMethodTokenEvent;
    }
}
