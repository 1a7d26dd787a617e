package com.galdanor.serverapi;

import java.util.List;

class EcuProfilesRealApi implements EcuProfilesApi {

    /**
     * Name of the digest algorithm, matching the MD5 header declared in GaldaNorApi.
     */
    private static final String SIGN_ALGORITHM = "MD5";
    /**
     * Upper bound on reload attempts, so a failing reload cannot repeat without end.
     */
    private static final int MAX_RELOAD_ATTEMPT_COUNT = 2;

    private final GaldaNorApi api = new GaldaNorApi();

    /**
     * Folder ids and profile ids grouped in a single holder.
     */
    private static class FoldersAndProfiles {
        private List<Long> folders;

        private List<String> profiles;
    }
}
