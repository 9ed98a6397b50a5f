#!/usr/bin/perl
# Writes R.java for each library package (an AAR's manifest package) holding only the symbols of that AAR's
# R.txt, with the ids from the app's full R.txt. A styleable index X_android_Y whose attribute aapt 1 dropped
# becomes an alias of X_Y.
use strict; use warnings;
my ($full, $gen, @aars) = @ARGV;
my %val;
open my $f, '<', $full or die "$full: $!";
while (<$f>) { chomp; my ($t, $c, $n, $v) = split / /, $_, 4; $val{"$c $n"} = [$t, $v]; }
close $f;
my %pkg;
for my $a (@aars) {
  next unless -f "$a/R.txt" && -f "$a/AndroidManifest.xml";
  open my $m, '<', "$a/AndroidManifest.xml" or next; local $/; my $x = <$m>; close $m;
  my ($p) = $x =~ /package="([^"]+)"/ or next;
  next if $p eq 'com.telsaza.app';
  open my $r, '<', "$a/R.txt" or next; local $/ = "\n";
  while (<$r>) { chomp; my ($t, $c, $n) = split / /, $_; $pkg{$p}{$c}{$n} = 1 if defined $n; }
  close $r;
}
for my $p (sort keys %pkg) {
  my $out = "package $p;\n\npublic final class R {\n    private R() {}\n";
  for my $c (sort keys %{$pkg{$p}}) {
    $out .= "    public static final class $c {\n        private $c() {}\n";
    for my $n (sort keys %{$pkg{$p}{$c}}) {
      my $e = $val{"$c $n"};
      if (!$e && $c eq 'styleable' && $n =~ /^(.+)_android_(.+)$/) { $e = $val{"$c $1_$2"}; }
      next unless $e;
      my ($t, $v) = @$e;
      if ($t eq 'int[]') { $out .= "        public static final int[] $n = $v;\n"; }
      else { $out .= "        public static final int $n = $v;\n"; }
    }
    $out .= "    }\n";
  }
  $out .= "}\n";
  (my $dir = $p) =~ s{\.}{/}g;
  $dir = "$gen/$dir";
  system('mkdir', '-p', $dir);
  open my $o, '>', "$dir/R.java" or die; print $o $out; close $o;
}
