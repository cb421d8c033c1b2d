/*
 * Public contract for starting the SDK, reading its state, game id and installation id, and
 * registering listeners for initialization completion.
 */
package com.unity3d.mediation;

public interface MediationSdkApi {

    // ---------------------------------------------------- //
    // -------------------- Initialization ---------------- //
    // ---------------------------------------------------- //

    InitializationState getState();

    void initialize(InitializationConfiguration config);

    String getGameId();

    String getInstallationId();


    void addInitializationListener(IInitializationListener listener);
}
