// Stand-in for GrowthPush (push and event service): keeps the ids, environment, registration
// request and events it is given, sends nothing.
package com.growthpush;

import android.content.Context;

import com.growthpush.model.Environment;

import java.util.ArrayList;
import java.util.List;

public final class GrowthPush {
    private static final GrowthPush instance = new GrowthPush();

    private String applicationId;
    private String credentialId;
    private Environment environment;
    private boolean registrationRequested;
    private final List<String> trackedEvents = new ArrayList<>();

    public static GrowthPush getInstance() {
        return instance;
    }

    /**
     * The context is ignored here; the real GrowthPush uses it to register the device.
     */
    public void initialize(Context context, String applicationId, String credentialId, Environment environment) {
        this.applicationId = applicationId;
        this.credentialId = credentialId;
        this.environment = environment;
    }

    public void requestRegistrationId() {
        registrationRequested = true;
    }

    public void trackEvent(String name) {
        trackedEvents.add(name);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCredentialId() {
        return credentialId;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public boolean isRegistrationRequested() {
        return registrationRequested;
    }

    public List<String> getTrackedEvents() {
        return trackedEvents;
    }
}
