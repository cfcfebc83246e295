// Stand-in backend: the API methods that part P1's screens call (see StubServer).
package stubserver;

import java.util.Map;

final class P1Methods {
    static void register(Map<String, Api> api, Map<String, Api> shufa) {
    }
}
