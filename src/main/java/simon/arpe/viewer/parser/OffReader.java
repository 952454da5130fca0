/*
 * Parses an OFF-format text stream into a Mesh. It skips ahead to the line containing "OFF", then
 * skips comment and blank lines to reach the counts line. It then reads that many vertex lines,
 * followed by face lines whose polygons are split into triangles. While reading, it grows an
 * axis-aligned bounding box held in the mesh's min and max vertices, and at the end it stores the
 * triangles and computes the mesh diagonal. Any failure is rethrown as a ModelLoadException
 * carrying the last line number and text, and the stream is closed on exit either way.
 */
package simon.arpe.viewer.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import simon.arpe.viewer.lite.Color;
import simon.arpe.viewer.lite.Mesh;
import simon.arpe.viewer.lite.ModelLoadException;
import simon.arpe.viewer.lite.Triangle;
import simon.arpe.viewer.lite.Vertex;

public class OffReader extends ModelReader {

    public OffReader(final Context context) {
        super(context);
    }

    @Override
    public Mesh readMesh(InputStream is) throws ModelLoadException {
        String line = null;
        // Counts physical lines read so far, starting at 1 for the first line, so an error can
        // report where parsing stopped.
        int lineNumber = 1;
        Mesh mesh = new Mesh(context);
        List<Triangle> triangles = new ArrayList<Triangle>();
        List<Vertex> vertices = new ArrayList<Vertex>();
        Vertex min = new Vertex();
        // The min and max vertices are attached to the mesh before parsing, so every update below
        // lands directly on the mesh's bounding box.
        mesh.min = min;
        Vertex max = new Vertex();
        mesh.max = max;
        try {
            Reader r = new InputStreamReader(is);

            BufferedReader br = new BufferedReader(r, 8192);

            line = br.readLine();
            while (! line.contains("OFF")) {
                line = br.readLine();
                lineNumber++;
            }
            line = br.readLine();
            lineNumber++;
            // Comment and blank lines after the header are skipped, so the first other line must
            // hold the counts.
            while (line.trim().startsWith("#") || line.trim().length() == 0) {
                lineNumber++;
                line = br.readLine();
            }
            int vertexCount;
            {
                StringTokenizer tok = new StringTokenizer(line);
                // Only the vertex count is kept; it decides which later data lines are vertices
                // and which are faces.
                vertexCount = Integer.parseInt(tok.nextToken());
                // polygon count and edge count are parsed but not used
                Integer.parseInt(tok.nextToken());
                Integer.parseInt(tok.nextToken());
            }
            int lc = 0;
            while (true) {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                lineNumber++;
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                if (line.startsWith("#")) {
                    continue;
                }
                // Cuts off a trailing comment after the data so it is not tokenized as numbers.
                int commentIndex = line.indexOf('#');
                if (commentIndex != -1) {
                    line = line.substring(0, commentIndex);
                }
                StringTokenizer tok = new StringTokenizer(line);
                if (lc < vertexCount) {
                    float x = Float.parseFloat(tok.nextToken());
                    // Each coordinate is compared against the box on its own axis. For the first
                    // vertex these comparisons run against the zero start values, but the reset
                    // below then replaces both arrays with that vertex's coordinates.
                    if (x>max.vertex[Vertex.X])
                        max.vertex[Vertex.X] = x;
                    else if (x < min.vertex[Vertex.X])
                        min.vertex[Vertex.X] = x;
                    float y = Float.parseFloat(tok.nextToken());
                    if (y>max.vertex[Vertex.Y])
                        max.vertex[Vertex.Y] = y;
                    else if (y < min.vertex[Vertex.Y])
                        min.vertex[Vertex.Y] = y;
                    float z = Float.parseFloat(tok.nextToken());
                    if (z>max.vertex[Vertex.Z])
                        max.vertex[Vertex.Z] = z;
                    else if (z < min.vertex[Vertex.Z])
                        min.vertex[Vertex.Z] = z;
                    // The box starts at the first vertex, not at the origin.
                    if (lc == 0) {
                        min.vertex = new float[]{x, y, z};
                        max.vertex = new float[]{x, y, z};
                    }
                    Color color = Color.GRAY;
                    // A vertex color is read only when at least three tokens follow the
                    // coordinates; otherwise the vertex stays gray. A fourth value sets alpha,
                    // which defaults to 1.
                    if (tok.hasMoreTokens() && (tok.countTokens()>=3)) {
                        float r1 = Float.parseFloat(tok.nextToken());
                        float g = Float.parseFloat(tok.nextToken());
                        float b = Float.parseFloat(tok.nextToken());
                        float a = 1;//se la trasparenza non c'è la setto a 1
                        if (tok.hasMoreTokens()) {
                            a = Float.parseFloat(tok.nextToken());
                        }
                        color = new Color(r1,g,b,a);
                    }
                    Vertex v = new Vertex(color,x,y,z);
                    vertices.add(v);
                }
                else {
                    // A face line gives its corner count and then that many zero-based indices
                    // into the vertices list.
                    int nv = Integer.parseInt(tok.nextToken());
                    int[] indices = new int[nv];
                    for (int i=0; i<nv; i++) {
                        indices[i] = Integer.parseInt(tok.nextToken());
                    }
                    Color color = null;
                    if (tok.hasMoreTokens() && (tok.countTokens()>=3)) {
                        float r1 = Float.parseFloat(tok.nextToken());
                        float g = Float.parseFloat(tok.nextToken());
                        float b = Float.parseFloat(tok.nextToken());
                        // Face colors default to alpha 0.75 when no fourth color value is given,
                        // unlike the 1 used for vertex colors.
                        float a = 0.75f;
                        if (tok.hasMoreTokens()) {
                            a = Float.parseFloat(tok.nextToken());
                        }
                        color = new Color(r1,g,b,a);
                    }
                    // Fan triangulation from the first corner yields nv-2 triangles. For example,
                    // "4 0 1 2 3" gives (0,1,2) and (0,2,3), while a face with fewer than three
                    // corners adds none.
                    for (int i=1; i<nv-1; i++) {
                        Vertex v1 = vertices.get(indices[0]);
                        Vertex v2 = vertices.get(indices[i]);
                        Vertex v3 = vertices.get(indices[i+1]);
                        // The face color is written into the Vertex objects themselves. A vertex
                        // used by several colored faces therefore keeps the color of the last such
                        // face read, and triangles created earlier see that color as well.
                        if (color != null) {
                            v1.color = color;
                            v2.color = color;
                            v3.color = color;
                        }
                        Triangle t = new Triangle(v1,v2,v3);
                        triangles.add(t);
                    }

                }
                lc++;
            }
            // Rejects input whose faces produced no triangles, including a file with vertices
            // only.
            if (triangles.size() == 0) {
                throw new IllegalArgumentException("no triangles read");
            }
            mesh.setTriangles(triangles);
            mesh.calcMeshDiag();
            mesh.TEXEMPTY = 1;//Dichiara la texture inesistente
            return mesh;
        }
        catch (Throwable t) {
            // Because Throwable is caught, number format errors, bad indices, missing tokens and
            // the no-triangles error all arrive as one ModelLoadException tagged with the current
            // line number and text.
            ModelLoadException mle = new ModelLoadException(t);
            mle.setLineNumber(lineNumber);
            mle.setLine(line);
            throw mle;
        }
        finally {
            // The close runs on both success and failure; an exception from close is ignored so it
            // cannot replace the returned mesh or the load exception.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

}
