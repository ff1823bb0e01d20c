/*
 * Shows the app's alert dialogs. showMessageDialog builds a Message dialog whose OK action depends
 * on a numeric type: a plain notice, opening a link with a Facebook-app route, sharing a text, or
 * opening a web or store link. OK records the profile id through AppUtils.saveProfileId, while
 * Cancel only closes the dialog. showNewVersionDialog offers an update and, on OK, starts an
 * ApkDownloadTask for the given URL. When the update is required, the user has no way to decline.
 */
package com.solnetec.net;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solnetec.translatorspro.R;

public final class DialogUtils {

    public static void showMessageDialog(final Context context, String message, int type, final String profileId, final String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog;
        builder.setIcon(R.drawable.icon_msg);
        builder.setTitle("Message");
        builder.setMessage(message);
        // Only types 1 to 4 have a case. Any other value leaves the builder unused, and nothing is
        // shown.
        switch (type) {
            case 3:
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // For a link L, the shared text is a newline, a space, L, a period and the
                        // fixed title, while L alone becomes the subject.
                        final String shareMessage = "\n " + link + ". " + "Kids and Family Movies ";
                        intent.putExtra(Intent.EXTRA_SUBJECT, link);
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        context.startActivity(Intent.createChooser(intent, "Share via"));
                        // The profile id is saved as soon as the chooser is launched, whether or
                        // not the user completes a share.
                        AppUtils.saveProfileId(context, profileId);
                    }
                });

                // Cancel only closes the dialog, so the profile id is not saved on this path.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case 4:
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // With a null link, OK only saves the profile id.
                        if (link != null) {
                            if (link.contains("http")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                context.startActivity(intent);
                            } else if (link.contains("market://")) {
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                } catch (Exception e) {
                                    // The fallbacks take the package id out of the store link.
                                    String packageId = Uri.parse(link).getQueryParameter("id");
                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
                                    } catch (ActivityNotFoundException e2) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
                                    }
                                }

                            } else {
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
                                }
                            }
                        }
                        AppUtils.saveProfileId(context, profileId);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case 2:
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Unlike types 3 and 4, this type saves the profile id before acting on
                        // the link, and a null or empty link is skipped.
                        AppUtils.saveProfileId(context, profileId);
                        if (link != null && !link.isEmpty()) {
                            if (link.contains("facebook")) {
                                try {
                                    // Looks up the installed Facebook app. NameNotFoundException
                                    // means the app is absent, and the link then opens as a plain
                                    // view intent.
                                    int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                                    if (versionCode >= 3002850) {
                                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + link);
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    } else {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            } else {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            }
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case 1:
                // Type 1 is a plain notice with a single OK button that saves the profile id, and
                // touching outside does not dismiss it.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        AppUtils.saveProfileId(context, profileId);
                    }
                });
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    /**
     * required decides whether the user may decline. An optional update gets a Cancel button. A
     * required one has only OK, and the back key cannot dismiss it.
     */
    public static void showNewVersionDialog(final Context context, String message, final String downloadUrl, boolean required) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_newversion);
        builder.setTitle("New Version");
        builder.setMessage(message);
        if (!required) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // With a null URL, OK just closes the dialog without downloading.
                    ApkDownloadTask downloadTask = new ApkDownloadTask(context);
                    if (downloadUrl != null) {
                        downloadTask.execute(downloadUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        } else {
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    ApkDownloadTask downloadTask = new ApkDownloadTask(context);
                    if (downloadUrl != null) {
                        downloadTask.execute(downloadUrl);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Outside touches never dismiss either variant.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
