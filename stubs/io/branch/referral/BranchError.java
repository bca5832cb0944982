// Stand-in for Branch's BranchError: why a link could not be made (the stand-in never fails).
package io.branch.referral;

public class BranchError {

    /**
     * Carries no message here; Branch's own has getMessage.
     */
    private BranchError() {
    }
}
