/*
 * Shared by the native-library stand-ins (included, not built on its own).
 * A JVM lets one file be loaded by one class loader only, and Robolectric gives each sandbox a
 * class loader of its own. So each load points the name that the next loader looks up
 * (target/native/lib<name>.so) at a new hard link to this file, which is another file name.
 * Call it from JNI_OnLoad with an address inside the library; include this before any other header.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <limits.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static void relink(void *self, const char *lib) {
    Dl_info info;
    char dir[PATH_MAX], fresh[PATH_MAX], tmp[PATH_MAX], name[PATH_MAX];
    if (!dladdr(self, &info) || info.dli_fname == NULL) return;
    snprintf(dir, sizeof dir, "%s", info.dli_fname);
    char *slash = strrchr(dir, '/');
    if (slash == NULL) return;
    *slash = '\0';                                       /* .../native/files */
    for (int n = 1; n < 10000; n++) {
        snprintf(fresh, sizeof fresh, "%s/lib%s.%d.%d.so", dir, lib, (int) getpid(), n);
        if (link(info.dli_fname, fresh) == 0) break;
        fresh[0] = '\0';
    }
    if (fresh[0] == '\0') return;
    slash = strrchr(dir, '/');
    if (slash == NULL) return;
    *slash = '\0';                                       /* .../native */
    snprintf(name, sizeof name, "%s/lib%s.so", dir, lib);
    snprintf(tmp, sizeof tmp, "%s/.lib%s.%d.so", dir, lib, (int) getpid());
    unlink(tmp);
    if (symlink(fresh, tmp) == 0 && rename(tmp, name) != 0) unlink(tmp);
}
