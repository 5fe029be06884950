// Stand-in for Umeng update's UpdateResponse: what the update service says about a newer version.
package com.umeng.update;

public class UpdateResponse {
}
